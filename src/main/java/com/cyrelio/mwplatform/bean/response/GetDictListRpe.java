/*
 * Maps the system parameter dictionary reply with Gson: an envelope of result status and detail
 * message around ResultDataDTO, which carries a company list and three name/value lists. Companies
 * carry a name and an optional type name, and the other three lists share DictDTO. The
 * registration form keeps this reply and matches the selected company by name to show it as
 * "[type]name".
 */
package com.cyrelio.mwplatform.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 系统参数字典返回(公司、政治面貌、文化程度、婚姻状况)
 */
public class GetDictListRpe {

    @SerializedName("result")
    private String result;
    @SerializedName("detail_message")
    private String detailMessage;
    @SerializedName("result_data")
    private ResultDataDTO resultData;

    public String getResult() {
        return result;
    }

    public String getDetailMessage() {
        return detailMessage;
    }

    public ResultDataDTO getResultData() {
        return resultData;
    }

    public static class ResultDataDTO {
        /**
         * Any of these lists is null when its key is absent, so check before iterating.
         */
        @SerializedName("company_list")
        private List<CompanyListDTO> companyList;
        @SerializedName("user_politics_list")
        private List<DictDTO> userPoliticsList;
        @SerializedName("user_education_list")
        private List<DictDTO> userEducationList;
        @SerializedName("user_marital_list")
        private List<DictDTO> userMaritalList;

        public List<CompanyListDTO> getCompanyList() {
            return companyList;
        }

        public List<DictDTO> getUserPoliticsList() {
            return userPoliticsList;
        }

        public List<DictDTO> getUserEducationList() {
            return userEducationList;
        }

        public List<DictDTO> getUserMaritalList() {
            return userMaritalList;
        }

        /**
         * Matched by exact name; a company with a null typeName is shown without brackets.
         */
        public static class CompanyListDTO {
            @SerializedName("name")
            private String name;
            //公司类型,可为空
            @SerializedName("type_name")
            private String typeName;

            public String getName() {
                return name;
            }

            public String getTypeName() {
                return typeName;
            }
        }

        /**
         * Shared by the politics, education and marital lists; a null name or value is passed on
         * unchanged.
         */
        public static class DictDTO {
            //显示名
            @SerializedName("name")
            private String name;
            //提交值
            @SerializedName("value")
            private String value;

            public String getName() {
                return name;
            }

            public String getValue() {
                return value;
            }
        }
    }
}
