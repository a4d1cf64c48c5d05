/*
 * Persists objects in a named private SharedPreferences file: each object is Java-serialized and
 * stored under a key as a Base64 string. put writes, get reads back and deserializes, and remove
 * deletes. All three look up the file by prefsName on every call, so instances with the same name
 * share data.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PreferenceStore {
	private String prefsName;
	private Context context;

	/**
	 * @param prefsName
	 *            name of preference file
	 */
	public PreferenceStore(Context context, String prefsName) {
		this.context = context;
		this.prefsName = prefsName;
	}

	/**
	 * Store a object in to SharePreference
	 * 
	 * @param key
	 *            object key to store
	 * @param object
	 *            object to store
	 */
	public void put(String key, Object object) {

		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream objectOS = null;
		try {
			objectOS = new ObjectOutputStream(baos);

			// The object and everything it references must be Serializable. Otherwise writeObject
			// throws an IOException, which is caught and printed, and nothing is stored.
			objectOS.writeObject(object);

			// Base64.DEFAULT inserts line breaks; get decodes with the same flag, so they are
			// accepted.
			String objectVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));

			editor = sp.edit();
			editor.putString(key, objectVal);
			// commit writes synchronously before returning, so a get right after put sees the
			// value.
			editor.commit();

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (objectOS != null) {
					objectOS.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Get object from Preference file with specific key
	 * 
	 * @return Object which is stored with key
	 */
	public <T> T get(String key, Class<T> cls) {
		T obj = null;

		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);

		// A missing key, corrupt data or an unknown class all return null rather than throwing.
		if (sp.contains(key)) {
			final String objectVal = sp.getString(key, null);
			byte[] buffer = Base64.decode(objectVal, Base64.DEFAULT);

			ByteArrayInputStream bais = new ByteArrayInputStream(buffer);
			ObjectInputStream ois = null;

			try {
				ois = new ObjectInputStream(bais);
				// The cast is unchecked, so a stored object of another type only surfaces as a
				// ClassCastException where the caller uses the result.
				obj = (T) ois.readObject();

			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (bais != null) {
						bais.close();
					}
					if (ois != null) {
						ois.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return obj;
	}

	/**
	 * Remove specific Object from Preference file with key
	 */
	public void remove(String key) {
		SharedPreferences sp = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		if (sp != null) {
			// Commits only when the key exists, so removing an absent key writes nothing.
			if (sp.contains(key)) {
				SharedPreferences.Editor editor = sp.edit();
				editor.remove(key);
				editor.commit();
			}
		}
	}
}
