/*
 * Converts between a Serializable value and a Base64 text stream for DiskCache with String keys.
 * On write, the value is serialized with Java object serialization, Base64-encoded with CRLF line
 * breaks and written out. On read, the whole stream is buffered, Base64-decoded and deserialized.
 * The key argument is ignored in both directions.
 */
package com.taobao.headline.cache.converter;

import android.util.Base64;

import com.taobao.headline.cache.disk.DiskCache;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

public class ObjectBase64Converter implements DiskCache.DiskCacheConverter<String, Serializable> {

    @Override
    public Serializable readObject(String key, InputStream ins) throws IOException {
        ObjectInputStream ois = null;
        Serializable val = null;
        try {
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream(1024);
            byte[] bytes = new byte[1024];
            // Reads in 1024-byte chunks until end of stream, because the Base64 text is decoded as
            // one whole before deserialization starts.
            for (int len; -1 != (len = ins.read(bytes));) {
                outputstream.write(bytes, 0, len);
            }
            byte[] _8bytes = Base64.decode(outputstream.toByteArray(), Base64.CRLF);
            ByteArrayInputStream inputstream = new ByteArrayInputStream(_8bytes);
            ois = new ObjectInputStream(inputstream);
            val = (Serializable) ois.readObject();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != ois) {
                    ois.close();
                }
            } catch (IOException e) {
            }
        }
        return val;
    }

    @Override
    public void writeObject(String key, Serializable val, OutputStream outs) throws IOException {
        // A null value writes nothing and leaves outs open.
        if (null != val) {
            ByteArrayOutputStream outputstream = new ByteArrayOutputStream(1024);
            ObjectOutputStream oos = null;
            try {
                oos = new ObjectOutputStream(outputstream);
                oos.writeObject(val);
                byte[] _8bytes = outputstream.toByteArray();
                byte[] _64bytes = Base64.encode(_8bytes, Base64.CRLF);
                outs.write(_64bytes);
            } catch (IOException e) {
                e.printStackTrace();
                // Rethrows after logging so the caller still sees the failed write.
                throw e;
            } finally {
                try {
                    if (null != oos) {
                        oos.close();
                    }
                    // Closes the caller's output stream even when writing fails.
                    outs.close();
                } catch (IOException e) {
                }
            }
        }
    }
}
