/*
 * Creates a new stock-change block from a sold-goods cost integration. The block is stamped with
 * the current date and a fixed message as its description. It takes its block date and company
 * from the integration.
 */
package com.fenrevio.basementorservice.helpers.impl.bloqueioalteracaoestoque;

import com.fenrevio.basementor.model.vo.BloqueioAlteracaoEstoque;
import com.fenrevio.basementor.model.vo.IntegracaoCustoProdVendido;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class HelperBloqueioAlteracaoEstoque {

    public BloqueioAlteracaoEstoque novoBloqueio(IntegracaoCustoProdVendido vo) {
        BloqueioAlteracaoEstoque bloqueioAltEstoque = new BloqueioAlteracaoEstoque();
        bloqueioAltEstoque.setDataCadastro(new Date());
        bloqueioAltEstoque.setDescricao(MessagesBaseMentor.getMsg("M.ERP.0941.001"));
        // The block date is the integration's final date, not the creation date.
        bloqueioAltEstoque.setDataBloqueio(vo.getDataFinal());
        bloqueioAltEstoque.setEmpresa(vo.getEmpresa());
        return bloqueioAltEstoque;
    }

}
