/*
 * Holds a list of Serializable inner dictionary entries whose equality is decided by code and name
 * alone.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 * 描    述：通用分类数据返回bean
 * ================================================
 */ 

public class DictionaryResolver extends BaseResolver{
	public List<DictionaryResultBean> re;

	public class DictionaryResultBean implements Serializable{
		public String dictDesc;
		public String dictName;
		public String dictCode;

		public String getDictDesc() {
			return dictDesc;
		}

		public void setDictDesc(String dictDesc) {
			this.dictDesc = dictDesc;
		}

		public String getDictName() {
			return dictName;
		}

		public void setDictName(String dictName) {
			this.dictName = dictName;
		}

		public Integer status;
		public Integer dictVale;
		public String level;

		public String planVisitTime;

		public String getDictCode() {
			return dictCode;
		}

		public void setDictCode(String dictCode) {
			this.dictCode = dictCode;
		}

		/**
		 * Two entries are equal when both dictCode and dictName match, whatever their desc,
		 * status, value, level or visit time; this object's two fields must be non-null, or a
		 * NullPointerException follows.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			DictionaryResultBean that = (DictionaryResultBean) o;

			if (!dictCode.equals(that.dictCode)) return false;
			return dictName.equals(that.dictName);

		}

		/**
		 * Combines the same two fields so that equal entries hash alike: dictCode "A" and dictName
		 * "B" give 31*65+66 = 2081.
		 */
		@Override
		public int hashCode() {
			int result = dictCode.hashCode();
			result = 31 * result + dictName.hashCode();
			return result;
		}
	}

}
