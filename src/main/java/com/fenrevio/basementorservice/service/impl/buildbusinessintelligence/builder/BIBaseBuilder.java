/*
 * Abstract base for the builders that turn a BusinessIntelligence definition and its parameters
 * into a DataResultBI, each through its own buildBI. It holds the BI record, the parameter set and
 * the DAO as final fields fixed at construction, plus an optional input stream. convertParams
 * repackages three of the parameter maps into the DataParamsBI that results and BI code classes
 * receive.
 */
package com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.builder;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.dao.impl.businessintelligence.DaoBuildBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParametersBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataParamsBI;
import com.fenrevio.basementorservice.service.impl.buildbusinessintelligence.model.DataResultBI;

import java.io.InputStream;

public abstract class BIBaseBuilder {

    private final String PREFIX_PARAM = ":"; //Conforme padrao hibernate :nomeDoParametro
    private final BusinessIntelligence bi;
    private final DataParametersBI params;
    private final DaoBuildBusinessIntelligenceImpl dao;
    private InputStream inputStreamArq;

    public BIBaseBuilder(BusinessIntelligence bi, DataParametersBI params, DaoBuildBusinessIntelligenceImpl dao) {
        this.bi = bi;
        this.params = params;
        this.dao = dao;
    }

    /**
     * Leaves the BI, parameters and DAO null, so buildBI in the subclasses would fail on first
     * use. Only the HQL builder offers this form.
     */
    public BIBaseBuilder() {
        this.bi = null;
        this.params = null;
        this.dao = null;
    }

    /**
     * The only constructor that sets the input stream; otherwise it stays null unless
     * setInputStreamArq is called.
     */
    public BIBaseBuilder(BusinessIntelligence bi, DataParametersBI params, DaoBuildBusinessIntelligenceImpl dao, InputStream inputStreamArq) {
        this.bi = bi;
        this.params = params;
        this.dao = dao;
        this.inputStreamArq = inputStreamArq;
    }

    public abstract DataResultBI buildBI() throws ExceptionBuildBI;

    /**
     * Copies only the three maps (dados adicionais, outros parametros, imagens) by reference. A
     * null argument throws NullPointerException.
     */
    public DataParamsBI convertParams(DataParametersBI params) {
        DataParamsBI d = new DataParamsBI();
        d.setParamsDadosAdicionais(params.getDadosAdicionaisParamsMap());
        d.setParamsDadosOutros(params.getParamsOutrosParametrosMap());
        d.setParamsDadosImagens(params.getParamsImagensMap());
        return d;
    }

    public InputStream getInputStreamArq() {
        return inputStreamArq;
    }

    public void setInputStreamArq(InputStream inputStreamArq) {
        this.inputStreamArq = inputStreamArq;
    }

    public String getPREFIX_PARAM() {
        return PREFIX_PARAM;
    }

    public BusinessIntelligence getBi() {
        return bi;
    }

    public DataParametersBI getParams() {
        return params;
    }

    public DaoBuildBusinessIntelligenceImpl getDao() {
        return dao;
    }

}
