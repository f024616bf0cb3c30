/*
 * Turns one product count for a single stock center into stock-accuracy items, merging rows that
 * share a grade and lot. vincularContagemProdutos validates the count and can drop products whose
 * location differs from a given one. It then feeds each counted grade/lot row to the list-based
 * newItemApuracidadeEstoque. That method either updates the matching item's final quantity,
 * replacing or summing it according to a stock option, or builds a new item. A new item gets its
 * lot, requisition nature, and initial quantity and prices from the stock balance, falling back to
 * the product's last cost. The caller's list is the shared state and is changed in place.
 */
package com.fenrevio.basementorservice.components.acuracidadeestoque;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeral;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdCentroEstoque;
import com.fenrevio.basementor.model.vo.ContagemProdGrade;
import com.fenrevio.basementor.model.vo.ContagemProdProduto;
import com.fenrevio.basementor.model.vo.ContagemProdutos;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemApuracidadeEstoque;
import com.fenrevio.basementor.model.vo.Localizacao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.components.estoque.CompEstoque;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;
import java.util.List;
import java.util.Optional;

import org.springframework.stereotype.Component;

@Component
public class CompAcuracidadeEstoque {

    /**
     * Collaborators injected through the constructor and never reassigned.
     */
    final ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    final CompEstoque compEstoque;
    final HelperOpcoesEstoque helperOpEstoque;

    public CompAcuracidadeEstoque(
            ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicaoImpl,
            ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
            ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl,
            CompEstoque compEstoque,
            HelperOpcoesEstoque helperOpEstoque) {
        this.serviceNaturezaRequisicaoImpl = serviceNaturezaRequisicaoImpl;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
        this.compEstoque = compEstoque;
        this.helperOpEstoque = helperOpEstoque;
    }

    /**
     * Appends or updates entries in itens for every counted grade/lot row. A null count is a
     * no-op. Rejects a count with no stock center or more than one (E.ERP.0944.001), one already
     * linked to an accuracy (E.ERP.0944.002), and one whose center differs from centroEstoque
     * (E.ERP.0944.003).
     */
    public void vincularContagemProdutos(
            ContagemProdutos contagemProdutos,
            CentroEstoque centroEstoque,
            List<ItemApuracidadeEstoque> itens,
            OpcoesEstoque opEstoque,
            Short filtrarLocalizacao,
            Localizacao localizacao)
            throws ExceptionInvalidData {
        if (contagemProdutos == null) {
            return;
        }
        // Exactly one stock center is accepted: a missing or empty list, or two or more centers,
        // fails here.
        if (!TMethods.isWithData(contagemProdutos.getCentrosEstoqueContagem())
                || contagemProdutos.getCentrosEstoqueContagem().size() > 1) {
            throw new ExceptionInvalidData("E.ERP.0944.001", new Object[]{contagemProdutos});
        }
        // A count that already carries an accuracy link cannot be linked a second time.
        if (contagemProdutos.getAcuracidadeEstContProdutos() != null) {
            throw new ExceptionInvalidData("E.ERP.0944.002", new Object[]{contagemProdutos.getAcuracidadeEstContProdutos()});
        }
        ContagemProdCentroEstoque cc = contagemProdutos.getCentrosEstoqueContagem().get(0);
        if (!TMethods.isEquals(cc.getCentroEstoque(), centroEstoque)) {
            throw new ExceptionInvalidData("E.ERP.0944.003", new Object[]{cc.getCentroEstoque()});
        }
        for (ContagemProdProduto cp : cc.getProdutosContagem()) {
            // With filtering on, products whose localizacao differs from the given one are
            // skipped; with filtering off every product is used.
            if (ToolMethods.isAffirmative(filtrarLocalizacao)) {
                if (ToolMethods.isAffirmative(filtrarLocalizacao) && !ToolMethods.isEquals(cp.getProduto().getLocalizacao(), localizacao)) {
                    continue;
                }
            }
            // Every row goes through the merge method, so the same grade and lot counted in
            // several rows end up in one item.
            for (ContagemProdGrade cg : cp.getGradesLotesContados()) {
                newItemApuracidadeEstoque(itens, cg.getGradeCor(), cg.getQuantidadeContada(), cg.getLotefabricacao(), cc.getCentroEstoque(), contagemProdutos.getEmpresa(), contagemProdutos.getDataContagem(), opEstoque);
            }
        }
    }

    /**
     * Looks for the first item with the same grade and lot, comparing both through
     * TMethods.isEquals. If one exists, its final quantity is updated; otherwise a new item is
     * built and appended. Example: an existing 5 plus a new count of 3 gives 8 when summing, or 3
     * when the substitution option is on.
     */
    public void newItemApuracidadeEstoque(List<ItemApuracidadeEstoque> itens, GradeCor gradeCor, Double quantidade, LoteFabricacao loteFabricacao, CentroEstoque centro, Empresa empresa, Date dataAcuracidade, OpcoesEstoque opEstoque) {
        Optional<ItemApuracidadeEstoque> found = itens
                .stream()
                .filter(i
                        -> TMethods.isEquals(i.getGradeCor(), gradeCor)
                        && TMethods.isEquals(i.getLoteFabricacao(), loteFabricacao))
                .findFirst();

        if (found.isPresent()) {
            ItemApuracidadeEstoque item = found.get();
            // The option set is rebuilt from opEstoque on each call; when
            // SUBSTITUIR_QTD_FINAL_POR_ULT_CONT_ADICIONADA is affirmative, the latest count wins
            // instead of accumulating.
            if (CompOpcoes.isAffirmative(helperOpEstoque.build(opEstoque).getItens(), EnumConstOpEstoqueOp.SUBSTITUIR_QTD_FINAL_POR_ULT_CONT_ADICIONADA)) {
                item.setQuantidadeFinal(quantidade);
            } else {
                item.setQuantidadeFinal(item.getQuantidadeFinal() + quantidade);
            }
        } else {
            ItemApuracidadeEstoque item = newItemApuracidadeEstoque(gradeCor, quantidade, loteFabricacao, centro, empresa, dataAcuracidade);
            itens.add(item);
        }
    }

    /**
     * Builds a new item whose final quantity is the counted one. empresa must be non-null, and
     * gradeCor must be non-null whenever no lot is passed, because the single-lot test
     * dereferences it first.
     */
    public ItemApuracidadeEstoque newItemApuracidadeEstoque(GradeCor gradeCor, Double quantidade, LoteFabricacao loteFabricacao, CentroEstoque centro, Empresa empresa, Date dataAcuracidade) {
        // With no lot and a product whose loteUnico equals 1, the product's single lot is looked
        // up so that both the item and the balance query use it.
        if (loteFabricacao == null && TMethods.isEqualsNumber(gradeCor.getProdutoGrade().getProduto().getLoteUnico(), (short) 1)) {
            loteFabricacao = serviceLoteFabricacaoImpl.findLoteUnico(gradeCor);
        }
        Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
        ItemApuracidadeEstoque found = new ItemApuracidadeEstoque();
        found.setGradeCor(gradeCor);
        found.setLoteFabricacao(loteFabricacao);
        found.setQuantidadeFinal(quantidade);
        // The requisition nature is whatever getFirst returns for the product and the company's
        // group.
        found.setNaturezaRequisicao(serviceNaturezaRequisicaoImpl.getFirst(produto, empresa.getGrupoEmpresa()));
        // Passes the resolved lot, not the original argument, so the balance matches the lot
        // stored on the item.
        putQuantidadePrecoItemAcuracidade(found, gradeCor, empresa, loteFabricacao, centro, dataAcuracidade);
        return found;
    }

    /**
     * Reads the balance for the grade at the center and lot on the accuracy date. The balance's
     * quantity becomes the initial quantity, and its average value seeds both the initial and
     * final prices.
     */
    public void putQuantidadePrecoItemAcuracidade(
            ItemApuracidadeEstoque item,
            GradeCor gradeCor,
            Empresa empresa,
            LoteFabricacao lote,
            CentroEstoque centro,
            Date dataAcuracidade) {
        Produto produto = gradeCor != null ? gradeCor.getProdutoGrade().getProduto() : null;
        // The query is fixed to the product balance type, all quantity and value kinds, every
        // availability and the PROPRIO center type.
        SaldoEstoqueGeral s = serviceSaldoEstoqueImpl.findSaldoGradeCentroEstoqueLote(
                produto,
                gradeCor,
                dataAcuracidade,
                empresa,
                lote,
                centro,
                EnumConstSaldoEstTipoSaldo.TIPO_SALDO_PRODUTO,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO,
                EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS,
                EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO,
                null);
        // When no balance is found, the initial quantity is left untouched and the prices fall
        // through to the last-cost branch.
        if (s != null) {
            item.setQuantidadeInicial(s.getQuantidade());
            item.setPrecoMedioInicial(s.getValorMedio());
            item.setPrecoMedioFinal(s.getValorMedio());
        }
        // If the final price is still empty after the balance step, as judged by isWithData, the
        // product's last cost for the company fills both prices.
        if (!TMethods.isWithData(item.getPrecoMedioFinal())) {
            Double vlr = compEstoque.getUltimoCusto(produto, empresa);
            item.setPrecoMedioFinal(vlr);
            item.setPrecoMedioInicial(vlr);
        }
    }
}
