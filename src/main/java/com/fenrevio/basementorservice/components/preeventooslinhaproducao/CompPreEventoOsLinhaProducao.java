/*
 * Builds a new PreEventoOsLinhaProducao from an EventoOsProducaoLinhaProd. Dates, company,
 * product, cost centre, shift and event type come from the event; stock centre, production type,
 * defect type and quantity come from the caller. At the end the event and the new record point at
 * each other.
 */
package com.fenrevio.basementorservice.components.preeventooslinhaproducao;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.PreEventoOsLinhaProducao;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementor.model.vo.TiposDefeitos;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class CompPreEventoOsLinhaProducao {

    public PreEventoOsLinhaProducao getNovoPreEventoOSLinhaProd(EventoOsProducaoLinhaProd evt, CentroEstoque centroEstoque, TipoProducao tipoProducao, TiposDefeitos tipoDefeitos, Double quantidadeProd) {
        PreEventoOsLinhaProducao pre = new PreEventoOsLinhaProducao();
        pre.setApontado((short) 0);
        // Only the first equipment and the first collaborator are used; when isWithData is false
        // for either list, that field stays unset.
        if (TMethods.isWithData(evt.getEquipamentos())) {
            pre.setAtivo(evt.getEquipamentos().get(0).getFaseProdutivaEquip().getCelProdutivaEquip().getEquipamento());
        }
        // There are no null checks here: faseProdutiva, its celulaProdutiva and subdivisaoOSProd
        // with its gradeCor must be present, or a NullPointerException is thrown.
        pre.setCentroCusto(evt.getFaseProdutiva().getCelulaProdutiva().getCentroCusto());
        if (TMethods.isWithData(evt.getColaboradoresEvtProd())) {
            pre.setColaborador(evt.getColaboradoresEvtProd().get(0).getColaborador());
        }
        pre.setDataCadastro(new Date());
        // Both the event date and the final date take the closing date, and the start date takes
        // the opening date.
        pre.setDataEvento(evt.getDataFechamento());
        pre.setDataFinal(evt.getDataFechamento());
        pre.setDataInicio(evt.getDataAbertura());
        pre.setEmpresa(evt.getEmpresa());
        pre.setGradeCor(evt.getSubdivisaoOSProd().getGradeCor());
        pre.setProduto(evt.getSubdivisaoOSProd().getGradeCor().getProdutoGrade().getProduto());
        pre.setQuantidade(quantidadeProd);
        pre.setPeso(quantidadeProd * pre.getProduto().getPesoUnitario());
        pre.setSubdivisaoOSProdLinhaProd(evt.getSubdivisaoOSProd());
        pre.setTipoEvento(evt.getTipoEvento());
        pre.setTurnoTrabalho(evt.getTurnoDeTrabalho());
        pre.setEventoOSProducaoLinProdOrigem(evt);
        pre.setTipoProducao(tipoProducao);
        pre.setTipoDefeitos(tipoDefeitos);
        pre.setCentroEstoque(centroEstoque);
        // Back-reference so the source event knows which pre-event it produced.
        evt.setPreEventoOsLinhaProducaoGerado(pre);
        return pre;
    }

}
