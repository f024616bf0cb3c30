/*
 * Evaluates the parameter values of a report's additional data before it runs. It walks each node
 * of the DTO's additional-data tree, children included, and replaces both of the node's entered
 * values with what the shared CompBIDefaultParams component computes from the entry type, the
 * current value, an expression, the key, the field type and the lookup class and method. One
 * parameter map is passed through the whole walk.
 */
package com.fenrevio.basementorservice.helpers.impl.businessintelligence;

import com.fenrevio.basementorexceptions.exceptions.impl.builbusinessintelligence.ExceptionBuildBI;
import com.fenrevio.basementorservice.components.businessintelligence.CompBIDefaultParams;
import com.fenrevio.basementorservice.components.businessintelligence.model.DefaultBIParamsMap;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceDet;

import java.util.List;

class AuxBuildParamsPref {

    /**
     * The helper passes this same component to AuxBuildDTO, so DTO building and value evaluation
     * share one instance.
     */
    final CompBIDefaultParams compDynamic;

    public AuxBuildParamsPref(CompBIDefaultParams compDynamic) {
        this.compDynamic = compDynamic;
    }

    public void buildDefValuesParams(DTOBusinessIntelligenceDet bi, DefaultBIParamsMap<String, Object> defParams) throws ExceptionBuildBI {
        //sem parametros informados, usa um mapa vazio
        if (defParams == null) {
            // This reassignment is local only: the caller's variable stays null, and the new empty
            // map is just what the walk passes on.
            defParams = new DefaultBIParamsMap<>();
        }
        putDadosAdicionaisExpressoes(bi.getDadosAdicionais(), defParams);
    }

    private void putDadosAdicionaisExpressoes(List<DTOBusinessIntelligenceDet.DTODadoAdicional> dadosAdicionalBI, DefaultBIParamsMap<String, Object> params) throws ExceptionBuildBI {
        for (DTOBusinessIntelligenceDet.DTODadoAdicional d : dadosAdicionalBI) {
            //Monta valores dos dados adicionais, incluindo os filhos.
            d.setValorInformado(compDynamic.buildValorParametro(d.getTipoInfValor(), d.getValorInformado(), d.getValorExpressao1(), d.getChave(), d.getTipoCampo(), d.getClassePesquisaReflection(), d.getMetodoPesquisaReflection(), params));
            d.setValorInformado1(compDynamic.buildValorParametro(d.getTipoInfValor(), d.getValorInformado1(), d.getValorExpressao2(), d.getChave(), d.getTipoCampo(), d.getClassePesquisaReflection(), d.getMetodoPesquisaReflection(), params));
            // The walk is depth-first: a node is filled before its children, and all of them share
            // the same map.
            putDadosAdicionaisExpressoes(d.getDadosAdicionais(), params);
        }
    }
}
