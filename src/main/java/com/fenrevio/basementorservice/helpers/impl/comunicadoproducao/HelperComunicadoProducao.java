/*
 * Prepares a production report (ComunicadoProducao) for saving. beforeSave walks every report item
 * and points each child object back at its parent: the grid, technical sheets and their values,
 * cost composition, packaging, service-order events, other costs and requisitions. Each null child
 * list is replaced with an empty LinkedList, so later code can loop over the lists without null
 * checks. The instance held by build is not read by beforeSave.
 */
package com.fenrevio.basementorservice.helpers.impl.comunicadoproducao;

import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.FichaTecItemComProducao;
import com.fenrevio.basementor.model.vo.GradeItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemComProdOutrosCustos;
import com.fenrevio.basementor.model.vo.ItemComposicaoCusto;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProducao;
import com.fenrevio.basementor.model.vo.ItemEventoOsProdSobEnc;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementor.model.vo.ValorFichaTecItemComProducao;
import com.fenrevio.basementorservice.helpers.AbstractHelper;

import java.util.LinkedList;

import org.springframework.stereotype.Component;

@Component
public class HelperComunicadoProducao implements AbstractHelper<ComunicadoProducao> {

    private ComunicadoProducao comunicadoProducao;

    @Override
    public HelperComunicadoProducao build(ComunicadoProducao comunicado) {
        this.comunicadoProducao = comunicado;
        return this;
    }

    @Override
    public ComunicadoProducao get() {
        return comunicadoProducao;
    }

    /**
     * Works on the report passed in; its item list itself must be non-null, because it is iterated
     * without a check.
     */
    public void beforeSave(ComunicadoProducao c) {
        for (ItemComunicadoProducao i : c.getItemComunicadoProducao()) {
            i.setComunicadoProducao(c);

            // The null check must come before the loop below, or iterating a missing list would
            // throw NullPointerException; the same pattern repeats for each child list.
            if (i.getGradeItemComunicadoProducao() == null) {
                i.setGradeItemComunicadoProducao(new LinkedList<>());
            }
            for (GradeItemComunicadoProducao g : i.getGradeItemComunicadoProducao()) {
                g.setItemComunicadoProducao(i);
                // Grid rows take their movement date and company from the parent report, so
                // changing either on the report only reaches the rows when this method runs again.
                g.setDataMovimentacao(c.getDataEntradaSaida());
                g.setEmpresa(c.getEmpresa());
            }

            if (i.getFichasTecnicas() == null) {
                i.setFichasTecnicas(new LinkedList<>());
            }
            for (FichaTecItemComProducao fichaTecnica : i.getFichasTecnicas()) {
                fichaTecnica.setItemComunicadoProducao(i);
                // The values list of each technical sheet is not defaulted, so a sheet with a null
                // values list throws NullPointerException here.
                for (ValorFichaTecItemComProducao itemFichaTecnica : fichaTecnica.getValoresFichaTec()) {
                    itemFichaTecnica.setFichaTecItemComProd(fichaTecnica);
                }
            }

            if (i.getItemComposicaoCusto() == null) {
                i.setItemComposicaoCusto(new LinkedList<>());
            }
            for (ItemComposicaoCusto itemComposicaoCusto : i.getItemComposicaoCusto()) {
                itemComposicaoCusto.setItemComProducao(i);
            }

            if (i.getItemEmbProduzidas() == null) {
                i.setItemEmbProduzidas(new LinkedList<>());
            }
            for (ItemEmbalagemProducao itemEmbProduzida : i.getItemEmbProduzidas()) {
                itemEmbProduzida.setItemComProducao(i);
            }

            if (i.getItemEventoOsProdSobEnc() == null) {
                i.setItemEventoOsProdSobEnc(new LinkedList<>());
            }
            for (ItemEventoOsProdSobEnc itemEventoOsProdSobEnc : i.getItemEventoOsProdSobEnc()) {
                itemEventoOsProdSobEnc.setItemComunicadoProducao(i);
            }

            if (i.getItensOutrosCustos() == null) {
                i.setItensOutrosCustos(new LinkedList<>());
            }
            for (ItemComProdOutrosCustos itensOutrosCusto : i.getItensOutrosCustos()) {
                itensOutrosCusto.setItemComunicadoProducao(i);
            }

            if (i.getRequisicoes() == null) {
                i.setRequisicoes(new LinkedList<>());
            }
            for (Requisicao requisicoe : i.getRequisicoes()) {
                requisicoe.setItemComunicadoProducao(i);
            }
        }
    }
}
