package com.fenrevio.basementorclientwebservices.ccgconsgtin.model;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * Answer of the national GTIN registry (retConsGTIN): status of the query and, when found, the
 * product data registered for the GTIN.
 */
@Getter
@Setter
public class TRetConsGTIN {

    private String versao;
    private String verAplic;
    private String cStat;
    private String xMotivo;
    private String dhResp;
    private String gtin;
    private String tpGTIN;
    private String xProd;
    private String ncm;
    private List<String> cest = new ArrayList<>();
}
