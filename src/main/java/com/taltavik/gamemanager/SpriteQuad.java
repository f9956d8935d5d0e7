/*
 * Textured quad kept as a single polygon mesh whose vertex positions are rewritten in place. scale
 * and rotate take absolute targets and turn them into relative steps against the tracked scaleX,
 * scaleY and rotation. scaleAbout and rotateAbout apply those steps about a pivot point and then
 * accumulate them. Because each step moves the current vertices, calls with different pivots
 * compose. The colour fields start at 255, and dispose releases the texture and drops the mesh,
 * with busy guarding against re-entry.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.Bitmap2;
import com.taltavik.platform.PolygonMesh;

@SuppressWarnings({"FieldCanBeLocal", "RedundantSuppression", "UnnecessaryLocalVariable", "PointlessArithmeticExpression", "ArraysAsListWithZeroOrOneArgument", "unused"})
public class SpriteQuad
{
       boolean busy=false;
       public Bitmap2 texture;

       private float scaleX;
       private float scaleY;
       private float rotation;

       public int red;
       public int green;
       public int blue;
       public int alpha;
       public PolygonMesh[] meshes;

    public SpriteQuad(Bitmap2 texture)
    {
        this.texture = texture;

         meshes =new PolygonMesh[1];

        // Each vertex is five floats: x, y, packed white colour, u and v. The corners run (0,0),
        // (0,h), (w,h), (w,0) using the texture's width and height, and indices 0,1,2 and 0,2,3
        // split the quad into two triangles that share the diagonal from corner 0 to corner 2.
        meshes[0]=new PolygonMesh(new float[]
        {
                0.0f, 	    0.0f,	      com.badlogic.gdx.graphics.Color.toFloatBits(255, 255, 255, 255), 0, 0,
                0.0f, 	    texture.getHeight(),	com.badlogic.gdx.graphics.Color.toFloatBits(255, 255, 255, 255), 0, 1,
                texture.getWidth(), texture.getHeight(), com.badlogic.gdx.graphics.Color.toFloatBits(255, 255, 255, 255), 1, 1,
                texture.getWidth(), 0,                com.badlogic.gdx.graphics.Color.toFloatBits(255, 255, 255, 255), 1, 0,
        }, new short[]
        {
                0, 1, 2, 0, 2, 3
        }, texture);

        scaleX = scaleY = 1;
        rotation = 0;
        red=255;
        green=255;
        blue=255;
        alpha=255;
    }

    public void dispose()
    {
        if(busy){return;}
        busy=true;
        if (texture!=null)
        {
            texture.dispose();
        }
        texture=null;
        meshes=null;
        busy=false;
    }

    public SpriteQuad scale(float x, float y, float scaleX, float scaleY)
    {
        // Float.MIN_VALUE is the smallest positive float, so a zero or negative target becomes a
        // tiny positive scale, and the stored scale never reaches zero or flips sign.
        if (scaleX < Float.MIN_VALUE) {
            scaleX = Float.MIN_VALUE;
        }
        if (scaleY < Float.MIN_VALUE) {
            scaleY = Float.MIN_VALUE;
        }
        // Targets are absolute: a current scale of 2 and a target of 3 give a factor of 1.5, and
        // repeating the same target gives factor 1, which returns early.
        return scaleAbout(x, y, scaleX / getScaleX(), scaleY / getScaleY());
    }

    private SpriteQuad scaleAbout(float x, float y, float scaleX, float scaleY)
    {
        if (scaleX == 1 && scaleY == 1) {
            return this;
        }

        final PolygonMesh[] meshes = this.meshes;
        int a;
        for(PolygonMesh m : meshes)
        {
            a=0;

            while (a<m.vertexCount)
            {

                // Each vertex moves along its offset from the pivot: x 10, pivot 4 and factor 1.5
                // give 4 + 6 * 1.5 = 13.
                m.setX(a,  (m.getX(a) - x)*scaleX + x);
                m.setY(a, (m.getY(a) - y)*scaleY + y);
                a++;
            }
        }

        // The stored scale is multiplied by each applied factor, so it equals the product of all
        // factors applied since construction.
        this.scaleX *= scaleX;
        this.scaleY *= scaleY;

        return this;
    }

    public SpriteQuad rotate(float x, float y, float rotation) {
        // The rotation target is absolute: a current rotation of 30 and a target of 90 rotate by
        // 60 about (x, y).
        return rotateAbout(x, y, rotation - getRotation());
    }

    public SpriteQuad rotateAbout(float x, float y, float angle) {
        if (angle == 0) {
            return this;
        }

        // The angle is negated before the standard rotation formula is applied, so vertices turn
        // by minus the requested degrees in that formula's sense, while the stored rotation still
        // grows by the requested angle.
        angle = -angle;

        double cos, sin;
        // 0.017453292519943295 is pi / 180, which converts degrees to radians.
        cos = Math.cos(0.017453292519943295  * angle);
        sin = Math.sin(0.017453292519943295  * angle);

        for(PolygonMesh m : meshes)
        {

            int a=0;
            float pX,pY;
            while (a<m.vertexCount)
            {
                pX=m.getX(a)-x;
                pY=m.getY(a)-y;

                m.setX(a, (float)(pX*cos-pY*sin+x));
                m.setY(a, (float)(pX*sin+pY*cos+y));

                a++;

            }
        }
        rotation += -angle;
        return this;
    }
   public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getRotation() {
        return rotation;
    }

}
