/*
 * Keeps the store catalogue in static maps keyed by item id and sends each purchase either through
 * a fruit-currency flow or to the platform in-app purchase manager. Lookups depend on initItems
 * having filled the maps and loaded each item's saved level from GameStorage, so after reset it
 * must run again. A fruit purchase goes purchase, buyItem, canPurchase, then
 * PlayerInventory.payFruits and StoreItem.upgrade, and finally notifies the PopupScreen. A
 * real-money purchase stores the listener in purchaseListener and hands a product id string to
 * IapManager. completePurchase and grantReward lower item levels, subtract fruits and change skin,
 * parachute and ad settings, with bundle ids recursing back through completePurchase.
 */
package com.taltavik.newgameproject;

import com.taltavik.debug.Debug;
import com.taltavik.debug.StatsView;
import com.taltavik.gamemanager.IapManager;
import com.taltavik.newgameproject.enemies.EnemyBase;
import com.taltavik.newgameproject.hud.FruitsHUDContainer;
import com.taltavik.newgameproject.levelselect.HelpState;
import com.taltavik.newgameproject.store.ViewStore;
import com.taltavik.newgameproject.storepopup.PopupScreen;
import com.taltavik.newgameproject.storepopup.PurchasePopup;
import com.taltavik.newgameproject.player.Player;
import com.taltavik.platform.GameStorage;
import com.taltavik.platform.ObjectCache;
import com.taltavik.riextensions.admanager.AdManager;

/**
 * Handles inventory management, purchase attempts, item equipping etc
 */
public class StoreManager {
    /**
     * Set by startRealMoneyPurchase and not invoked here; one field is shared by all real-money
     * purchases, so starting another replaces the previous listener, and reset sets it back to
     * null.
     */
    public static PopupScreen purchaseListener;

    //Data structures
    private static ObjectCache<Integer, StoreItem> items = new ObjectCache<>();
    /**
     * Maps product id strings to item ids; initItems fills it in step with productIdById, which
     * holds the reverse direction.
     */
    public static ObjectCache<String, Integer> idByProductId = new ObjectCache<>();
    /**
     * getPriceText and getItemDescription use these strings as the GameStorage key for stored
     * product data, so a real-money item needs an entry here for its price or description text to
     * be found.
     */
    public static ObjectCache<Integer, String> productIdById = new ObjectCache<>();

    /**
     * Replaces every map with a fresh empty one and empties the bundle arrays, so initItems must
     * run again before any item lookup; StoreItem.priceMultiplier and the levels saved in
     * GameStorage are left as they are.
     */
    public static void reset() {
        items = new ObjectCache<>();
        idByProductId = new ObjectCache<>();
        productIdById = new ObjectCache<>();
        purchaseListener = null;
        BundleContents.bundle1Ids = new int[]{};
        BundleContents.bundle2Ids = new int[]{};
        BundleContents.bundle3Ids = new int[]{};
        BundleContents.bundleIdsByItem = new ObjectCache<>();
    }

    /**
     * Positions line up with the codes getPurchaseErrorCode returns: 0 when canPurchase gives 1, 1
     * for -2 and 2 for -1.
     */
    public static final String[] purchaseStatusNames = new String[]{
            "CAN_BUY",
            "INSUFFICIENT_FUNDS",
            "PURCHASED"};

    public static final String[] itemTypeNames = new String[]{
            "ONE_TIME",
            "CONSUMABLE",
            "UPGRADABLE"
    };
    /**
     * Positions line up with the values getEquipState returns: 0, 1 and 2.
     */
    public static final String[] equipStateNames = new String[]{
            "NON_EQUIPPABLE",
            "EQUIPPED",
            "READY_TO_EQUIP"
    };

    /**
     * Each bundle array holds a fruit amount at index 0 followed by item ids, as grantReward reads
     * it; grantReward reads element 0 without a length check, so a registered array needs at least
     * one entry.
     */
    public static class BundleContents {
        public static int[] bundle1Ids = {};
        public static int[] bundle2Ids = {};
        public static int[] bundle3Ids = {};
        public static ObjectCache<Integer, int[]> bundleIdsByItem = new ObjectCache<>();

        /**
         * Stores references to the arrays current at call time under ids 207 to 209; if a bundle
         * field is later given a new array, the map keeps the old one until this runs again, which
         * initItems does near its end.
         */
        public static void registerBundles() {
            bundleIdsByItem.put(207, bundle1Ids);
            bundleIdsByItem.put(208, bundle2Ids);
            bundleIdsByItem.put(209, bundle3Ids);
        }
    }

    /**
     * One store entry whose level is saved in GameStorage under STORE_ITEM_ followed by the id.
     * Level -1 means nothing bought, 0 to maxLevel-1 are owned levels, and prices[level + 1] is
     * the cost of the next step.
     */
    public static class StoreItem {
        /**
         * Shared by every item and read on each getNextPrice call; initItems sets it to 0.5 once
         * item 25 is at level 0, halving every fruit price computed afterwards.
         */
        public static float priceMultiplier = 1.0f;
        private boolean realMoney = false;
        public int id;
        private int[] prices;
        public int level;
        public int maxLevel;
        /**
         * When true, upgrade and downgrade do nothing, so the level stays as loaded and the same
         * price can be paid again on each purchase.
         */
        public boolean oneTime;

        public StoreItem(int id, boolean oneTime, int... prices) {
            this.id = id;
            this.prices = prices;
            // A missing stored value defaults to -1, not owned; a stored value that is not a
            // number makes parseInt throw NumberFormatException.
            level = Integer.parseInt(GameStorage.read("STORE_ITEM_" + id, "-1"));
            // One level per price, so an item with a single price has maxLevel 1 and counts as
            // fully owned from level 0.
            maxLevel = prices.length;
            this.oneTime = oneTime;
        }

        public StoreItem(int id, boolean oneTime, boolean realMoney, int... prices) {
            this(id, oneTime, prices);
            this.realMoney = realMoney;
        }

        /**
         * Price of the next level, or -1 when no further level exists
         */
        public int getNextPrice() {
            // Returns -1 once level + 1 reaches maxLevel. Otherwise the multiplier is applied and
            // truncated to int first, and on first launch that int is then integer-divided by
            // Constants.PRICE_DIVISOR. Example: item 4 at level -1 with multiplier 0.5 gives
            // (int)(250 * 0.5) = 125 outside first launch; item 9 at level 2 gives -1 because 3 >=
            // 3.
            return level + 1 >= maxLevel ? -1 : GameMain.isFirstLaunch ? (int) (prices[level + 1] * priceMultiplier) / Constants.PRICE_DIVISOR : (int) (prices[level + 1] * priceMultiplier);
        }

        public void upgrade() {
            if (!oneTime) {
                // Each call raises level by one, and the clamp keeps it no higher than maxLevel,
                // one above the highest level getNextPrice can price; the new level is written
                // back to storage at once.
                level++;
                if (level >= maxLevel) {
                    level = maxLevel;
                }
                GameStorage.write("STORE_ITEM_" + id, "" + level);
            }
        }

        public void downgrade() {
            if (!oneTime) {
                // Lowers level by one with -1 as the floor, so downgrading an unowned item leaves
                // it unowned; the result is saved immediately.
                level--;
                if (level <= -1) {
                    level = -1;
                }
                GameStorage.write("STORE_ITEM_" + id, "" + level);
            }
        }

        public int getLevel() {
            return level;
        }

        public boolean isRealMoney() {
            return realMoney;
        }

        public int getMaxLevel() {
            return maxLevel;
        }
    }

    /**
     * Creates each StoreItem, which loads its saved level, marks some default items as owned,
     * fills both product id maps, then applies the price multiplier and registers the bundles. The
     * set built for items 2, 3, 35, 36, 37 and 40 depends on GameMain.isFirstLaunch, so that flag
     * must be settled before this runs.
     */
    public static void initItems() {

        //Add items and prices to data structure
        items.put(0, new StoreItem(0, false, 0));
        // Item 0 has one price, so upgrade moves it to level 0 on a fresh save; on later launches
        // the clamp holds it at 1. Both read as fully owned, because getNextPrice returns -1 for
        // each.
        StoreManager.getItem(0).upgrade();
        items.put(1, new StoreItem(1, false, 5000));
        // Outside first launch these items take the real-money path with a single zero price; on
        // first launch they are fruit items priced from Constants.SKIN_BASE_PRICE, and item 35 is
        // also marked owned.
        if (!GameMain.isFirstLaunch) {
            items.put(2, new StoreItem(2, false, true, 0));
            items.put(3, new StoreItem(3, false, true, 0));
            items.put(40, new StoreItem(40, false, true, 0));
            items.put(36, new StoreItem(36, false, true, 0));
            items.put(37, new StoreItem(37, false, true, 0));
            items.put(35, new StoreItem(35, false, 0));

        } else {
            items.put(2, new StoreItem(2, false, Constants.SKIN_BASE_PRICE));
            items.put(3, new StoreItem(3, false, Constants.SKIN_BASE_PRICE * 2));
            items.put(40, new StoreItem(40, false, Constants.SKIN_BASE_PRICE * 2));
            items.put(36, new StoreItem(36, false, Constants.SKIN_BASE_PRICE * 2));
            items.put(37, new StoreItem(37, false, Constants.SKIN_BASE_PRICE * 2));
            items.put(35, new StoreItem(35, false, 0));
            getItem(35).upgrade();
        }

        // Item 4 has ten levels, so before the multiplier getNextPrice walks 250, 1000, 2500,
        // 5000, then 10000 for each remaining step before returning -1.
        items.put(4, new StoreItem(4, false, 250, 1000, 2500, 5000, 10000, 10000, 10000, 10000, 10000, 10000));
        items.put(5, new StoreItem(5, false, 300, 400, 600, 800, 1200));
        items.put(6, new StoreItem(6, false, 400, 1000, 3000, 6000, 10000));
        items.put(7, new StoreItem(7, false, 500, 1000, 5000, 6000, 10000));
        items.put(8, new StoreItem(8, false, 600, 2000, 10000, 12000, 20000));
        items.put(9, new StoreItem(9, false, 1000, 3500, 10000));
        items.put(10, new StoreItem(10, false, 300, 1000, 2000, 5000, 8000));

        items.put(11, new StoreItem(11, false, 10000));
        items.put(12, new StoreItem(12, false, 1000));
        items.put(13, new StoreItem(13, false, 300, 800, 1200, 2000, 5000, 8000, 10000));
        items.put(15, new StoreItem(15, false, 300, 800, 1200, 5000, 8000));


        items.put(14, new StoreItem(14, false, 2500));
        items.put(16, new StoreItem(16, false, 10000));
        items.put(24, new StoreItem(24, false, HelpState.price));
        items.put(23, new StoreItem(23, false, 2500));
        items.put(25, new StoreItem(25, false, 10000));

        // Items 17 to 22 are oneTime, so buying them never changes their level and they can be
        // bought again at the same price.
        items.put(17, new StoreItem(17, true, 500));
        items.put(18, new StoreItem(18, true, 900));
        items.put(19, new StoreItem(19, true, 2000));
        items.put(20, new StoreItem(20, true, 100));
        items.put(21, new StoreItem(21, true, 150));
        items.put(22, new StoreItem(22, true, 150));

        items.put(27, new StoreItem(27, false, 0));
        // Item 27 becomes owned by default in the same way as item 0.
        StoreManager.getItem(27).upgrade();
        items.put(28, new StoreItem(28, false, 2000));
        items.put(29, new StoreItem(29, false, 1500));
        items.put(30, new StoreItem(30, false, 2000));
        items.put(31, new StoreItem(31, false, 1500));
        items.put(32, new StoreItem(32, false, 1500));

        items.put(26, new StoreItem(26, true, 200));

        // real money items
        items.put(201, new StoreItem(201, false, true, 0));
        // Moving item 201 to level 0 at start-up makes getPriceText report -1 for it.
        if (GameMain.adsRemoved)
            items.get(201).upgrade();


        // These real-money ids are oneTime, so their level stays at the loaded value and
        // getPriceText keeps showing a price for them.
        items.put(202, new StoreItem(202, true, true, 0));
        items.put(203, new StoreItem(203, true, true, 0));
        items.put(204, new StoreItem(204, true, true, 0));
        items.put(205, new StoreItem(205, true, true, 0));
        items.put(210, new StoreItem(210, true, true, 0));
        items.put(211, new StoreItem(211, true, true, 0));
        items.put(212, new StoreItem(212, true, true, 0));
        items.put(213, new StoreItem(213, true, true, 0));
        items.put(215, new StoreItem(215, true, true, 0));

        items.put(207, new StoreItem(207, true, true, 0));
        items.put(208, new StoreItem(208, true, true, 0));
        items.put(209, new StoreItem(209, true, true, 0));

        // 206 and 214 are oneTime fruit items priced at 0; getPriceText shows fixed text for them
        // instead of a number.
        items.put(206, new StoreItem(206, true, false, 0));
        items.put(214, new StoreItem(214, true, false, 0));

        items.put(38, new StoreItem(38, false, true, 0));
        items.put(39, new StoreItem(39, false, true, 0));

        // These strings must match the ones passed to IapManager in startRealMoneyPurchase and the
        // values put in productIdById below.
        idByProductId.put("bundle_pack_1", 207);
        idByProductId.put("bundle_pack_2", 208);
        idByProductId.put("bundle_pack_3", 209);

        idByProductId.put("fruit_pack_1", 202);
        idByProductId.put("fruit_pack_2", 203);
        idByProductId.put("fruit_pack_3", 204);
        idByProductId.put("fruit_pack_4", 205);
        idByProductId.put("fruit_pack_5", 210);
        idByProductId.put("fruit_pack_6", 211);
        idByProductId.put("fruit_pack_7", 212);
        idByProductId.put("fruit_pack_8", 213);
        idByProductId.put("quick_fruit_pack2", 215);

        idByProductId.put("remove_ads", 201);

        idByProductId.put("skin_warrior", 2);
        idByProductId.put("skin_santa", 40);
        idByProductId.put("skin_mummy", 3);
        idByProductId.put("skin_pirate", 36);
        idByProductId.put("skin_zombi", 37);

        idByProductId.put("ID_LOCK_GAME", 38);
        idByProductId.put("full_game", 39);

        productIdById.put(207, "bundle_pack_1");
        productIdById.put(208, "bundle_pack_2");
        productIdById.put(209, "bundle_pack_3");

        productIdById.put(202, "fruit_pack_1");
        productIdById.put(203, "fruit_pack_2");
        productIdById.put(204, "fruit_pack_3");
        productIdById.put(205, "fruit_pack_4");
        productIdById.put(210, "fruit_pack_5");
        productIdById.put(211, "fruit_pack_6");
        productIdById.put(212, "fruit_pack_7");
        productIdById.put(213, "fruit_pack_8");
        productIdById.put(215, "quick_fruit_pack2");

        //Store Skins
        productIdById.put(2, "skin_warrior");
        productIdById.put(40, "skin_santa");
        productIdById.put(3, "skin_mummy");
        productIdById.put(36, "skin_pirate");
        productIdById.put(37, "skin_zombi");
        //Ads
        productIdById.put(201, "remove_ads");
        //Game Items
        productIdById.put(38, "ID_LOCK_GAME");
        productIdById.put(39, "full_game");

        // Reads the loaded level of item 25 only after every item exists; getNextPrice reads the
        // multiplier at call time, so the items created above get the halved price too.
        if (getItemLevel(25) == 0) {
            StoreItem.priceMultiplier = 0.5f;
        }
        if (!GameMain.isFirstLaunch) {
            //make price label
            formatPriceLabel("Fruit Pack Small (Jungle Adventures 2)@fruit_pack_1@desc@\u20b9\u00a060.00@INR");
        }

        // Runs after any reset has replaced the bundle arrays, so the map points at the current
        // ones.
        BundleContents.registerBundles();

        if (GameMain.adsRemoved || GameMain.isFreeMode) {
            PurchasePopup.removeAds();
        }
    }

    /**
     * Real money items go through the IAP store, all others are bought locally
     */
    public static void purchase(int itemId, PopupScreen listener) {
        // The item is dereferenced without a null check, so itemId must have been registered by
        // initItems. The real-money flag alone picks the route: item 2 goes to IapManager outside
        // first launch but is bought with fruits on first launch.
        Debug.log("In Purchase IAP ", (short) (1));
        StoreItem item = items.get(itemId);
        Debug.log("In Purchase IAP " + itemId, (short) (1));
        if (item.isRealMoney()) {
            Debug.logInfo("in real money purchase");
            startRealMoneyPurchase(itemId, listener);
        } else buyItem(itemId, listener);
    }

    public static StoreItem getItem(int itemId) {
        return items.get(itemId);
    }

    /**
     * Pays and upgrades only on status 1; the listener gets the raw canPurchase code, so on
     * failure it sees -1 or -2, and fruits and level stay unchanged.
     */
    public static void buyItem(int itemId, PopupScreen listener) {
        Debug.logInfo("Purchasing  item id = " + itemId);
        int status = canPurchase(itemId);
        StoreItem item = items.get(itemId);
        if (status == 1) {
            // The price has to be read before upgrade, which raises level so getNextPrice would
            // return the next level's price, or -1.
            PlayerInventory.payFruits(item.getNextPrice());
            item.upgrade();
        }

        if (listener != null)
            listener.onAction(status);

        StatsView.showToast("purchase event : ID - " + itemId + " status - " + status, 2000);
    }

    /**
     * The listener is stored before the switch, so it replaces the previous one even when itemId
     * has no case. The third argument passes the item's oneTime flag, and each product string
     * matches productIdById for the same id.
     */
    public static void startRealMoneyPurchase(int itemId, PopupScreen listener) {
        purchaseListener = listener;
        switch (itemId) {

            case 202:
                IapManager.storePurchase("fruit_pack_1", "", getItem(itemId).oneTime);
                break;
            case 203:
                IapManager.storePurchase("fruit_pack_2", "", getItem(itemId).oneTime);
                break;
            case 204:
                IapManager.storePurchase("fruit_pack_3", "", getItem(itemId).oneTime);
                break;
            case 205:
                IapManager.storePurchase("fruit_pack_4", "", getItem(itemId).oneTime);
                break;
            case 2:
                IapManager.storePurchase("skin_warrior", "", getItem(itemId).oneTime);
                break;
            case 201:
                Debug.log("in remove Ads", (short) (1));
                IapManager.storePurchase("remove_ads", "", getItem(itemId).oneTime);
                break;
            case 40:
                IapManager.storePurchase("skin_santa", "", getItem(itemId).oneTime);
                break;
            case 3:
                IapManager.storePurchase("skin_mummy", "", getItem(itemId).oneTime);
                break;
            //Bundle packs
            case 207:
                IapManager.storePurchase("bundle_pack_1", "", getItem(itemId).oneTime);
                break;
            case 208:
                IapManager.storePurchase("bundle_pack_2", "", getItem(itemId).oneTime);
                break;
            case 209:
                IapManager.storePurchase("bundle_pack_3", "", getItem(itemId).oneTime);
                break;
            case 36:
                IapManager.storePurchase("skin_pirate", "", getItem(itemId).oneTime);
                break;
            case 37:
                IapManager.storePurchase("skin_zombi", "", getItem(itemId).oneTime);
                break;
            //New Fruit Packs
            case 210:
                IapManager.storePurchase("fruit_pack_5", "", getItem(itemId).oneTime);
                break;
            case 211:
                IapManager.storePurchase("fruit_pack_6", "", getItem(itemId).oneTime);
                break;
            case 212:
                IapManager.storePurchase("fruit_pack_7", "", getItem(itemId).oneTime);
                break;
            case 213:
                IapManager.storePurchase("fruit_pack_8", "", getItem(itemId).oneTime);
                break;
            case 215:
                IapManager.storePurchase("quick_fruit_pack2", "", getItem(itemId).oneTime);
                break;
            //Game Lock Item
            case 38:
                IapManager.storePurchase("ID_LOCK_GAME", "", getItem(itemId).oneTime);
                break;
            case 39:
                IapManager.storePurchase("full_game", "", getItem(itemId).oneTime);
                break;
            default:
                break;
        }
    }

    /**
     * Returns 1 if the item can be bought, -1 if it is at its last level, -2 if fruits are insufficient
     */
    public static int canPurchase(int itemId) {
        // Example, with multiplier 1 outside first launch: item 12 at level -1 gives price 1000,
        // and the result is -2 if hasFruits(1000) is false; once bought it sits at level 0,
        // getNextPrice returns -1, and the result is -1.
        int price = items.get(itemId).getNextPrice();
        if (price < 0){
            Debug.logInfo("Can't upgrade further" + itemId);
            return -1;
        }

        if (!PlayerInventory.hasFruits(price)) {
            Debug.logInfo("insufficient Fruits");
            return -2;
        }

        return 1;
    }

    /**
     * The count goes to PlayerInventory.addFruits unchanged, so grantReward passes negative
     * amounts. The inventory changes before the HUD refresh, so a failing HUD update is logged and
     * swallowed without undoing it.
     */
    public static void updateHud(int count) {
        PlayerInventory.addFruits(count);
        try {
            FruitsHUDContainer.setCount(PlayerInventory.getFruitCount());

        }catch (Exception e){
            Debug.logInfo("Error While updating HUD");
        }
    }

    /**
     * Assumes itemId was registered by initItems.
     */
    public static int getItemLevel(int itemId) {
        return items.get(itemId).getLevel();
    }

    /**
     * Fruit items show fixed text for 206, 35 and 214, otherwise getNextPrice as a number: "600"
     * for item 5 at level 1 with multiplier 1 outside first launch, or "-1" once maxed.
     */
    public static String getPriceText(int itemId) {
        StoreItem item = items.get(itemId);
        String text = "";
        if (item.isRealMoney()) {
            StoreItem realMoneyItem = getItem(itemId);
            // Same end-of-levels test as getNextPrice; when it passes, the label comes from
            // product data stored under the product id, or is empty when nothing is stored.
            if ((realMoneyItem.level + 1) >= realMoneyItem.maxLevel) {
                text = "-1";
            } else {
                String data = GameStorage.read(productIdById.get(itemId), null);
                text = data == null ? "" : StoreManager.formatPriceLabel(data);
            }
        } else {
            switch (itemId) {
                case 206:
                case 35:
                    text = "Free";
                    break;
                case 214:
                    text = " ";
                    break;
                default:
                    text = item.getNextPrice() + "";
            }

        }
        return text;
    }

    /**
     * Expects at least five '@'-separated fields, with field 3 the localized price and field 4 the
     * currency code; fewer fields throw ArrayIndexOutOfBoundsException. Starting at the first
     * digit drops a leading currency symbol; with no digit at all, digitIndex stays 0 and the
     * whole string is kept. Example: '$4.90' and 'USD' give ' 4.9 USD'.
     */
    private static String formatPriceLabel(String data) {
        String[] extras = data.split("@");
        String localizedPrice = extras[3];
        String currencyCode = extras[4];
        int digitIndex = 0;
        for (int k = 0; k < localizedPrice.length(); k++) {
            if (Character.isDigit(localizedPrice.charAt(k))) {
                digitIndex = k;
                break;
            }
        }
        String price = localizedPrice.substring(digitIndex, localizedPrice.length());
        price = trimTrailingZeros(price) + " " + currencyCode;
        price = " " + price;

        return price;
    }

    /**
     * Same parsing as formatPriceLabel but without the currency code, so '$4.90' gives ' 4.9',
     * with the leading space still added.
     */
    public static String extractPrice(String data) {
        String[] extras = data.split("@");
        String localizedPrice = extras[3];
        String currencyCode = extras[4];
        int digitIndex = 0;
        for (int k = 0; k < localizedPrice.length(); k++) {
            if (Character.isDigit(localizedPrice.charAt(k))) {
                digitIndex = k;
                break;
            }
        }
        String price = localizedPrice.substring(digitIndex, localizedPrice.length());
        price = trimTrailingZeros(price);
        return " " + price;
    }

    /**
     * Removes only zeros after the first '.', and the point too when nothing else is left: '4.90'
     * becomes '4.9', '60.00' becomes '60', and '1200' is returned unchanged. A price that uses a
     * comma as decimal separator has no '.', so it is not trimmed.
     */
    private static String trimTrailingZeros(String num) {
        int i = num.indexOf(".");
        // no decimal part, nothing to trim
        if (i < 0) {
            return num;
        }
        // Scans back from the end; the first character that is not '0' sets the cut.
        for (int k = num.length() - 1; k > i; k--) {
            if (num.charAt(k) != '0') {
                return num.substring(0, k + 1);
            }
        }
        return num.substring(0, i);
    }

    /**
     * Returns field 2 of the stored '@'-separated product data, or an empty string when nothing is
     * stored under the item's product id.
     */
    public static String getItemDescription(int itemId) {
        String data = GameStorage.read(productIdById.get(itemId), null);
        return data == null ? "" : data.split("@")[2];
    }

    /**
     * Returns false for every id; the argument is not used.
     */
    public static boolean isLocked(int itemId) {
        return false;
    }

    /**
     * Maps canPurchase codes onto purchaseStatusNames positions: 1 to 0, -2 to 1 and -1 to 2.
     */
    public static int getPurchaseErrorCode(int itemId) {
        int code = canPurchase(itemId);
        if (code == -2) return 1;
        if (code == -1) return 2;
        return 0;
    }

    /**
     * Checked in order, so a oneTime item gives 1 even when it has one price; other single-price
     * items give 0 and multi-level items 2.
     */
    public static int getEquipState(int itemId) {
        StoreItem item = items.get(itemId);
        if (item.oneTime) return 1;
        if (item.getMaxLevel() == 1) return 0;
        return 2;
    }

    /**
     * Ids outside this list give 0. A listed id gives 1 when it matches the skin or parachute
     * LevelInfo currently holds, 2 when canPurchase reports it fully levelled, and otherwise 0.
     * Example: item 28 while the parachute is BALLOON gives 1; item 2 owned at level 0 but not
     * worn gives 2.
     */
    public static int getSkinAvailability(int itemId) {
        int availability = 0;
        if(itemId == 0 ||
                itemId == 1 ||
                itemId == 3 ||
                itemId == 2 ||
                itemId == 40 ||
                itemId == 35 ||
                itemId == 36 ||
                itemId == 37 ||
                itemId == 27 ||
                itemId == 32 ||
                itemId == 31 ||
                itemId == 28 ||
                itemId == 29 ||
                itemId == 30
        ){
            // A match returns at once; break only leaves the switch, so a non-matching id goes on
            // to the ownership check. Ids 35, 36 and 37 have no case in either switch, so they can
            // only get 0 or 2.
            switch (LevelInfo.getSkin()) {
                case CLASSIC: {
                    if (itemId == 0) return 1;
                    break;
                }
                case MUMMY: {
                    if (itemId == 3) return 1;
                    break;
                }
                case SANTA: {
                    if (itemId == 40) return 1;
                    break;
                }
                case WARRIOR: {
                    if (itemId == 2) return 1;
                    break;
                }
                case YELLOW: {
                    if (itemId == 1) return 1;
                    break;
                }
            }
            switch (LevelInfo.getParachute()) {
                case LEAF: {
                    if (itemId == 27) return 1;
                    break;
                }
                case BALLOON: {
                    if (itemId == 28) return 1;
                    break;
                }
                case CARPET: {
                    if (itemId == 29) return 1;
                    break;
                }
                case INNERWEAR: {
                    if (itemId == 30) return 1;
                    break;
                }
                case SANTAHAT: {
                    if (itemId == 32) return 1;
                    break;
                }
                case RAINBOW: {
                    if (itemId == 31) return 1;
                    break;
                }
                default:
                    break;
            }
            // A -2 result, meaning too few fruits, leaves availability at 0, the same as any
            // unowned item.
            int purchaseStatus =canPurchase(itemId);
            if (purchaseStatus == -1) {   //item already purchased
                availability = 2;
            }
        }
        return availability;
    }


    /**
     * Non-real-money items drop one level before grantReward runs; oneTime items and those already
     * at -1 do not change. Bundle entries come back through here, one call per contained id.
     */
    public static void completePurchase(int itemId) {
        StoreItem item = items.get(itemId);
        if (!item.isRealMoney()) {
            item.downgrade();
        }
        grantReward(itemId);
    }

    /**
     * Ids without a case, such as 215, do nothing here. Fruit amounts are taken away through
     * negative updateHud calls.
     */
    public static void grantReward(int itemId) {
        switch (itemId) {
            case 1:
            case 40:
                items.get(itemId).downgrade();
                // ADS_REMOVED_BY_PACK gates the ads change: only when that key is absent is
                // ADS_REMOVED written as "false" and removeAds run. The skin is set to CLASSIC
                // either way.
                if(GameStorage.read("ADS_REMOVED_BY_PACK",null) == null) {
                    GameStorage.write("ADS_REMOVED", "false");
                    removeAds();
                }
                LevelInfo.saveSkin(Player.Skin.CLASSIC);
                break;

            case 2:
                // Nothing happens here while SKIN_WARRIOR_COMBO_PURCHASE is stored; without it,
                // the ads change follows the same ADS_REMOVED_BY_PACK rule as ids 1 and 40, then
                // the item is lowered and the skin set to CLASSIC.
                if(GameStorage.read("SKIN_WARRIOR_COMBO_PURCHASE",null) == null) {
                    if(GameStorage.read("ADS_REMOVED_BY_PACK",null) == null) {
                        GameStorage.write("ADS_REMOVED", "false");
                        removeAds();
                    }

                    items.get(itemId).downgrade();
                    LevelInfo.saveSkin(Player.Skin.CLASSIC);
                }
                break;

            case 3:
                // Same steps as id 2, gated by SKIN_MUMMY_COMBO_PURCHASE instead.
                if(GameStorage.read("SKIN_MUMMY_COMBO_PURCHASE",null) == null) {
                    if(GameStorage.read("ADS_REMOVED_BY_PACK",null) == null) {
                        GameStorage.write("ADS_REMOVED", "false");
                        removeAds();
                    }

                    items.get(itemId).downgrade();
                    LevelInfo.saveSkin(Player.Skin.CLASSIC);
                }
                break;

            case 11:
                PlayerInventory.setUnlimitedWeapons(false);
                break;
            case 12:
                EnemyBase.setEnabled(false);
                break;
            case 16:
                FruitPickup2.disableDoubleFruits();
                break;
            case 17:
                // Extra lives change by -1, -2 and -5 for ids 17, 18 and 19.
                GameplayView.addExtraLives(-1);
                break;
            case 18:
                GameplayView.addExtraLives(-2);
                break;
            case 19:
                GameplayView.addExtraLives(-5);
                break;
            case 23:
                SecretAreaTimer.subtractBonusTime();
                break;
            case 24:
                HelpState.reset();
                break;

            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
                // Each parachute item from 28 to 32 sets the parachute to LEAF, the type
                // getSkinAvailability ties to item 27.
                LevelInfo.setParachute(Player.ParachuteType.LEAF);
                break;

            case 35:
                LevelInfo.saveSkin(Player.Skin.CLASSIC);
                break;

            case 201:
                // Gated by the same ADS_REMOVED_BY_PACK key; while that key is stored, nothing
                // changes for item 201.
                if(GameStorage.read("ADS_REMOVED_BY_PACK",null) == null) {
                    GameStorage.write("ADS_REMOVED", "false");
                    items.get(itemId).downgrade();
                    removeAds();
                }
                break;

            case 202:
                // Fruit packs take fixed amounts: 5000, 15000, 25000 and 50000 for ids 202 to 205,
                // and from 125000 to 1000000 for 210 to 213 below.
                updateHud(-5000);
                break;

            case 203:
                updateHud(-15000);
                break;

            case 204:
                updateHud(-25000);
                break;

            case 205:
                updateHud(-50000);
                break;

            /**
             * Bundle packs: the first entry is a fruit amount, the rest are item ids
             */
            case 207:
            case 208:
            case 209:
            {
                // Example: a bundle array {1000, 11, 16} takes 1000 fruits, then calls
                // completePurchase for items 11 and 16, which lowers each and runs its grantReward
                // case.
                int[] bundleContents = BundleContents.bundleIdsByItem.get(itemId);
                updateHud(-bundleContents[0]);

                for (int k = 1; k < bundleContents.length; k++) {
                    completePurchase(bundleContents[k]);
                }
                break;
            }

            case 210:
                updateHud(-125000);
                break;

            case 211:
                updateHud(-300000);
                break;

            case 212:
                updateHud(-500000);
                break;

            case 213:
                updateHud(-1000000);
                break;

            default:
                break;
        }
    }

    /**
     * The null check lets this run while the store's utilities view does not exist yet; the view
     * is refreshed only when it is present.
     */
    private static void removeAds() {
        getItem(201).downgrade();
        GameMain.adsDisabled = false;
        GameMain.isStoreReady = false;
        AdManager.clearAds();
        if (ViewStore.utilitiesState != null) ViewStore.utilitiesState.refreshItems();
    }
}
