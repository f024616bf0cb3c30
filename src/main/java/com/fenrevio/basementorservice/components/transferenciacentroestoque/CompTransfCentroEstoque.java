/*
 * Builds or refreshes the stock-center transfer attached to a WMS stock exit so that it mirrors
 * the exit's current item grades. Existing line quantities are zeroed first. Each exit grade is
 * then resolved to an origin and a destination stock center and added into a matching item line
 * and grade line, creating either one if it is missing. Finally the transfer goes through
 * HelperTransferenciaCentroEstoque.
 */
package com.fenrevio.basementorservice.components.transferenciacentroestoque;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.WmsOpcoes;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoque;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueGrade;
import com.fenrevio.basementor.model.vo.WmsSaidaEstoqueItem;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque.HelperTransferenciaCentroEstoque;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompTransfCentroEstoque {

    /**
     * Mutates saida in place and returns nothing. wmsSeparacao may be null, but saida and
     * wmsOpcoes are dereferenced at once and must not be.
     */
    public void gerarTransferencia(WmsSeparacaoPedido wmsSeparacao, WmsSaidaEstoque saida, WmsOpcoes wmsOpcoes) {
        CentroEstoque destinoOpcoes = wmsOpcoes.getCentroEstoque();
        TransferenciaCentroEstoque transferencia = saida.getTransfCentroEstocagem();
        // An exit reuses its transfer on later calls, so the fields set here are set only at
        // creation.
        if (transferencia == null) {
            transferencia = new TransferenciaCentroEstoque();
            transferencia.setWmsSaidaEstoque(saida);
            transferencia.setDataCadastro(new Date());
            transferencia.setEmpresa(saida.getEmpresa());
            saida.setTransfCentroEstocagem(transferencia);
        }
        // Zeroing before accumulating makes repeated calls rebuild totals instead of adding to
        // them. For example, a grade line holding 5 from a previous run, matched by an exit grade
        // of 3, ends at 3 and not 8. Lines no longer matched by any exit grade remain at zero.
        transferencia.getItemTransfCentroEstoque().forEach(itemExistente -> {
            itemExistente.setQuantidadeTotal(0.0);
            itemExistente.getGradeItemTransCentroEst().forEach(gradeExistente -> gradeExistente.setQuantidade(0.0));
        });
        transferencia.setDataTransferencia(saida.getDataSaida());
        for (WmsSaidaEstoqueItem item : saida.getItens()) {
            for (WmsSaidaEstoqueGrade grade : item.getGrades()) {
                // The origin is always the stock center of the address the grade leaves from.
                CentroEstoque origemSet = grade.getWmsEndereco().getCentroEstoque();
                CentroEstoque destinoSet = null;
                // The destination is chosen by priority: the separation order's destination first,
                // then the address's exit center, then the default from wmsOpcoes. The first one
                // that is not null wins.
                if (wmsSeparacao != null && wmsSeparacao.getPedidoWms() != null) {
                    destinoSet = wmsSeparacao.getPedidoWms().getCentroEstoqueDestino();
                }
                if (destinoSet == null) {
                    destinoSet = grade.getWmsEndereco().getCentroEstoqueSaida();
                }
                if (destinoSet == null) {
                    destinoSet = destinoOpcoes;
                }

                final CentroEstoque destinoSetFinal = destinoSet;

                // Item lines are keyed by product, destination and origin. The same product
                // leaving from two addresses in different centers therefore gets two item lines.
                Optional<ItemTransfCentroEstoque> founditemTransf = transferencia.getItemTransfCentroEstoque().stream().filter(
                        (j) -> ToolMethods.isEquals(j.getProduto(), item.getProduto())
                                && ToolMethods.isEquals(j.getDestino(), destinoSetFinal)
                                && ToolMethods.isEquals(j.getOrigem(), origemSet)
                ).findFirst();

                ItemTransfCentroEstoque itemTransf;
                if (founditemTransf.isPresent()) {
                    itemTransf = founditemTransf.get();
                } else {
                    itemTransf = new ItemTransfCentroEstoque();
                    transferencia.getItemTransfCentroEstoque().add(itemTransf);
                    itemTransf.setProduto(item.getProduto());
                    itemTransf.setDestino(destinoSetFinal);
                    itemTransf.setOrigem(origemSet);
                    itemTransf.setTransfCentroEstoque(transferencia);
                }

                // Within an item line, grade lines are further keyed by grade color and
                // manufacturing lot. Equal keys from different exit items merge into one grade
                // line.
                Optional<GradeItemTransfCentroEstoque> foundGradeTransf = itemTransf.getGradeItemTransCentroEst().stream().filter(
                        (j) -> ToolMethods.isEquals(j.getGradeCor(), grade.getGradeCor())
                                && ToolMethods.isEquals(j.getLoteFabricacao(), grade.getLoteFabricacao())
                                && ToolMethods.isEquals(j.getDestino(), destinoSetFinal)
                                && ToolMethods.isEquals(j.getOrigem(), origemSet)
                ).findFirst();

                GradeItemTransfCentroEstoque g;
                if (foundGradeTransf.isPresent()) {
                    g = foundGradeTransf.get();
                } else {
                    g = new GradeItemTransfCentroEstoque();
                    // Date and company are taken only when the grade line is created. A reused
                    // line keeps its original values.
                    g.setDataTransferencia(grade.getDataSaida());
                    g.setEmpresa(transferencia.getEmpresa());
                    g.setGradeCor(grade.getGradeCor());
                    g.setItemTransfCentroEst(itemTransf);
                    g.setLoteFabricacao(grade.getLoteFabricacao());
                    g.setOrigem(origemSet);
                    g.setDestino(destinoSet);
                    itemTransf.getGradeItemTransCentroEst().add(g);
                }
                // Adds this exit grade's quantity onto the line, which the reset above started at
                // zero for existing lines.
                g.setQuantidade(grade.getQuantidade() + g.getQuantidade());
            }


        }
        // The helper runs after every grade has been accumulated, so it works on the final
        // quantities.
        HelperTransferenciaCentroEstoque helper = new HelperTransferenciaCentroEstoque();
        helper.build(transferencia).normalizarDadosAntesSalvar();
        helper.limparItensZerados();
    }
}
