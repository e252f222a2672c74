package com.dalratix.bsdesk.Module.LoginModule.model;

/**
 * One company of the company list: the name shown in the spinner, the API base URL (stored as
 * companyURl), the base URL of images and files (stored as imageUrl) and the company ID.
 */
public class CompanySelectionDTO {

    private final String name;
    private final String companyApiUrl;
    private final String companyUrl;
    private final String id;

    public CompanySelectionDTO(String name, String companyApiUrl, String companyUrl, String id) {
        this.name = name;
        this.companyApiUrl = companyApiUrl;
        this.companyUrl = companyUrl;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getCompanyApiUrl() {
        return companyApiUrl;
    }

    public String getCompanyUrl() {
        return companyUrl;
    }

    public String getId() {
        return id;
    }
}
