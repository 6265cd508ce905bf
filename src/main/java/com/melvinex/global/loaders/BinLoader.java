/*
 * Reads a model from a raw resource as a stream of tagged chunks and fills an ObjDrawable with
 * material colours, opacity, a bounding box and vertex, normal and texture-coordinate buffers.
 * Each chunk starts with a four-byte ASCII tag. Material and box chunks carry fixed-size payloads,
 * while vert, norm and text chunks carry a four-character decimal count followed by that many
 * packed elements. Reading stops at the end of the stream or at a FIN tag, and the texture id is
 * attached last.
 */
package com.melvinex.global.loaders;

import android.content.Context;

import com.melvinex.global.graphics.drawables.ObjDrawable;
import com.melvinex.global.math3d.Point3D;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BinLoader {

    /**
     * Does the same load as the three-argument form, then marks the drawable with the given alpha
     * flag.
     */
    public static ObjDrawable loadModel(Context cntx, int model_id, int texture_id, boolean needs_alpha) {
        ObjDrawable object = loadModel(cntx, model_id, texture_id);
        object.setNeedsAlpha(needs_alpha);
        return object;
    }
    
    public static ObjDrawable loadModel(Context cntx, int model_id, int texture_id) {
        ObjDrawable object = new ObjDrawable();
        
        try (InputStream s = cntx.getResources().openRawResource(model_id)) {
            
            Point3D minm = new Point3D();
            Point3D maxm = new Point3D();
            
            while(true) {
                byte[] bchunkType = new byte[4];
                byte[] bchunkLength = new byte[4];
                
                //Read chunk type, stop at end of stream
                if(s.read(bchunkType, 0, 4) < 0)
                    break;
                
                // Tags are padded to four bytes, so trim() turns a padded Ka or FIN into the short
                // name compared below.
                String chunkType = new String(bchunkType).trim();
                
                // Tags other than vert, norm and text have no length field. Each known one reads
                // its fixed payload here, and an unknown tag reads nothing more before the next
                // tag.
                if(!chunkType.equals("vert") && !chunkType.equals("norm") && !chunkType.equals("text")) {
                    if(chunkType.equals("Ka") || chunkType.equals("Kd") || chunkType.equals("Ks")) {
                        byte[] data = new byte[12];
                        s.read(data, 0, 12);
                        
                        float fdata[] = new float[4]; //ambient, diffuse or specular
                        
                        String sdata = new String(data);
                        
                        // Each colour component is four ASCII characters, trimmed and parsed as a
                        // decimal float, and alpha is fixed at 1.
                        fdata[0] = Float.parseFloat(sdata.substring(0, 4).trim());
                        fdata[1] = Float.parseFloat(sdata.substring(4, 8).trim());
                        fdata[2] = Float.parseFloat(sdata.substring(8, 12).trim());
                        fdata[3] = 1.0f;
                        
                        if(chunkType.equals("Ka"))
                            object.setAmbient(fdata);
                        if(chunkType.equals("Kd"))
                            object.setDiffuse(fdata);
                        if(chunkType.equals("Ks"))
                            object.setSpecular(fdata);
                        
                    } else if(chunkType.equals("Tr")) {
                        byte[] data = new byte[4];
                        s.read(data, 0, 4);
                        
                        object.setAlpha(Float.parseFloat(new String(data).trim()));
                        
                    } else if(chunkType.equals("minm")){
                        byte[] data = new byte[24];
                        s.read(data, 0, 24);
                        
                        ByteBuffer vbb = ByteBuffer.allocate(24);
                        // The minm payload is six binary floats in the device's native byte order:
                        // minimum x, y, z, then maximum x, y, z.
                        vbb.order(ByteOrder.nativeOrder());
                        
                        vbb.put(data);
                        vbb.position(0);
                        
                        minm.x = vbb.getFloat();
                        minm.y = vbb.getFloat();
                        minm.z = vbb.getFloat();
                        
                        maxm.x = vbb.getFloat();
                        maxm.y = vbb.getFloat();
                        maxm.z = vbb.getFloat();
                        
                        // These are the eight corners of the axis-aligned box, the minimum-y face
                        // first and then the maximum-y face.
                        Point3D bbox[] = {
                                new Point3D(minm.x, minm.y, minm.z),
                                new Point3D(maxm.x, minm.y, minm.z),
                                new Point3D(maxm.x, minm.y, maxm.z),
                                new Point3D(minm.x, minm.y, maxm.z),
                                new Point3D(minm.x, maxm.y, minm.z),
                                new Point3D(maxm.x, maxm.y, minm.z),
                                new Point3D(minm.x, maxm.y, maxm.z),
                                new Point3D(maxm.x, maxm.y, maxm.z)
                        };
                        
                        object.setBoundingBox(bbox);
                        
                        
                    } else if(chunkType.equals("FIN"))
                        break;
                    continue;
                }
                
                //Get length
                s.read(bchunkLength, 0, 4);
                // The count is four ASCII decimal characters and gives a number of elements, not
                // bytes.
                int length = Integer.parseInt((new String(bchunkLength).trim()));
                
                
                byte[] bchunkData;
                ByteBuffer bb;
                // Texture coordinates take two 4-byte values per element, and vertices and normals
                // take three, so a vert count of 10 reads 10 × 4 × 3 = 120 bytes.
                if(chunkType.equals("text")) {
                    bchunkData = new byte[length * 4 * 2];
                    bb = ByteBuffer.allocateDirect(length * 4 * 2);
                } else {
                    bchunkData = new byte[length * 4 * 3];
                    bb = ByteBuffer.allocateDirect(length * 4 * 3);
                }
                
                s.read(bchunkData, 0, bchunkData.length);
                
                
                // The order must be set before asIntBuffer, because the int view takes the byte
                // order in effect when it is created.
                bb.order(ByteOrder.nativeOrder());
                
                bb.put(bchunkData);
                
                // This rewinds after put. The int view starts at the current position, so without
                // this it would be empty.
                bb.position(0);
                
                if(chunkType.equals("vert"))
                    object.setVertexBuffer(bb.asIntBuffer());
                
                if(chunkType.equals("norm"))
                    object.setNormalsBuffer(bb.asIntBuffer());
                
                if(chunkType.equals("text"))
                    object.setTexturesBuffer(bb.asIntBuffer());
            }
        } catch (IOException e) {
        }
        
        // This runs after the stream is closed, also when an IOException ended reading, so the
        // drawable is returned with whatever chunks were read.
        object.setTextureId(texture_id);
        
        return object;
    }
}
