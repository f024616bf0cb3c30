/*
 * Builds a warning text listing expired documents of a transport set, from the expired routine
 * rows of the driver's person and of each vehicle in the set. The service is fetched from the
 * Spring context once, at class initialization, so the context must already be up.
 */
package com.fenrevio.basementorservice.service.impl.manutencaorotinasperiodicaspessoas;

import com.fenrevio.basementor.model.vo.ConjuntoTranspVeiculo;
import com.fenrevio.basementor.model.vo.ConjuntoTransportador;
import com.fenrevio.basementor.model.vo.ItemManutencaoRotinasPessoas;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class UtilManutencaoRotinasPeriodicasPessoas {

    private final static ServiceManutencaoRotinasPeriodicasPessoasImpl serviceManutencaoRotinasPeriodicasPessoasImpl
            = Context.get(ServiceManutencaoRotinasPeriodicasPessoasImpl.class);

    /**
     * Null due dates are skipped, and a due date equal to dataEmissao is not listed because before
     * is strict. With no match the result is an empty string; otherwise the header precedes one
     * description and dd/MM/yyyy date block per item.
     */
    static String validarDocumentosVeiculoMotorista(ConjuntoTransportador conjuntoTransportador, Date dataEmissao) {
        List<HashMap> listManutencao = serviceManutencaoRotinasPeriodicasPessoasImpl.pesquisarRotinasPeriodicasVencidasPessoa(conjuntoTransportador.getMotorista().getPessoa());
        for (ConjuntoTranspVeiculo c : conjuntoTransportador.getConjuntoTranspVeiculo()) {
            listManutencao.addAll(serviceManutencaoRotinasPeriodicasPessoasImpl.pesquisarRotinasPeriodicasVencidasVeiculo(c.getVeiculo()));
        }
        String msg = "";
        for (HashMap h : listManutencao) {
            ItemManutencaoRotinasPessoas i = (ItemManutencaoRotinasPessoas) h.get("ITEM_MANUTENCAO");
            if (i.getDataVencimento() != null) {
                if (i.getDataVencimento().before(dataEmissao)) {
                    msg += "Documento: " + i.getRotina().getDescricao() + "\n";
                    msg += "Data Vencimento: " + ToolDate.dateToStr(i.getDataVencimento(), "dd/MM/yyyy") + "\n\n";
                }
            }
        }
        if (msg.trim().length() > 0) {
            msg = "Documentos Vencidos.\n\n" + msg;
        }
        return msg;
    }
}
