/*
 * Builds the grade rows of one invoice item from the grades of a source item. Quantity, colour
 * grade, stock centre, conversion factor and unit value come from each source grade, while dates,
 * company, direction and physical movement come from the invoice held by the instance and the
 * item's fiscal model. Each row also gets a manufacturing lot chosen by getLoteFab. Unless the
 * nature of operation's stock type is 0, each row also gets an EstoqueTerceiros record linked back
 * to it. The two service fields are used only for the lot lookup.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.model.vo.EstoqueTerceiros;
import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaGradeInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaInterface;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaItemInterface;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

public class AuxBuilderGrades {

    /**
     * The invoice being built. It supplies the entry/exit date, nature of operation, company,
     * emission date and client unit for every row, so these must be set before criarGrades runs.
     */
    final NotaFiscalPropria notaFiscalPropria;
    final ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;
    final ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;

    public AuxBuilderGrades(
            NotaFiscalPropria notaFiscalPropria, ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl,
            ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl) {
        this.notaFiscalPropria = notaFiscalPropria;
        this.serviceLoteFabricacaoImpl = serviceLoteFabricacaoImpl;
        this.serviceSaldoEstoqueImpl = serviceSaldoEstoqueImpl;
    }

    /**
     * Replaces the item's grade rows with one new row per source grade, in source order; an empty
     * source list leaves the item with no rows. The item's fiscal model and the invoice's nature
     * of operation are read without null checks for every row.
     */
    void criarGrades(NotaPropriaItemInterface sourceItem, NotaPropriaInterface sourceNF, ItemNotaFiscalPropria itemNotaFiscalPropria) {
        // Clearing first makes a repeated call for the same item rebuild the rows instead of
        // appending duplicates.
        itemNotaFiscalPropria.getGradesNotaFiscalPropria().clear();
        for (NotaPropriaGradeInterface sourceGrade : sourceItem.getGrades()) {
            GradeItemNotaFiscalPropria gradeItemNotaFiscalPropria = new GradeItemNotaFiscalPropria();
            gradeItemNotaFiscalPropria.setCentroEstoque(sourceGrade.getCentroEstoque());
            gradeItemNotaFiscalPropria.setGradeCor(sourceGrade.getGradeCor());
            gradeItemNotaFiscalPropria.setLoteFabricacao(getLoteFab(sourceGrade, sourceItem, sourceNF, itemNotaFiscalPropria));
            gradeItemNotaFiscalPropria.setDataEntradaSaida(notaFiscalPropria.getDataEntradaSaida());
            gradeItemNotaFiscalPropria.setValorCusto(sourceGrade.getValorUnitario());
            gradeItemNotaFiscalPropria.setMovimentacaoFisica(itemNotaFiscalPropria.getModeloFiscal().getMovimentacaoFisica());
            gradeItemNotaFiscalPropria.setQuantidade(sourceGrade.getQuantidade());
            gradeItemNotaFiscalPropria.setFatorConversao(sourceGrade.getFatorConversao());
            gradeItemNotaFiscalPropria.setEntradaSaida(notaFiscalPropria.getNaturezaOperacao().getEntradaSaida());
            gradeItemNotaFiscalPropria.setEmpresa(notaFiscalPropria.getEmpresa());
            gradeItemNotaFiscalPropria.setItemNotaFiscalPropria(itemNotaFiscalPropria);
            // Runs after setQuantidade because the third-party stock record copies the row's
            // quantity.
            setInfoEstoqueTerceiros(gradeItemNotaFiscalPropria);
            itemNotaFiscalPropria.getGradesNotaFiscalPropria().add(gradeItemNotaFiscalPropria);
        }
    }

    /**
     * Picks a lot in a fixed order. A lot given on the source grade always wins. Otherwise a
     * product flagged as single-lot gets that product's single lot. Otherwise the stock balance
     * service is asked for the best lot for the source note's emission date, colour grade, company
     * and the stock centre's own/third-party type. The last branch needs a non-null stock centre
     * on the source grade.
     */
    private LoteFabricacao getLoteFab(NotaPropriaGradeInterface sourceGrade, NotaPropriaItemInterface sourceItem, NotaPropriaInterface sourceNF, ItemNotaFiscalPropria itemNotaFiscalPropria) {
        if (sourceGrade.getLoteFabricacao() != null) {
            return sourceGrade.getLoteFabricacao();
        }
        if (ToolMethods.isAffirmative(sourceItem.getProduto().getLoteUnico())) {
            return serviceLoteFabricacaoImpl.findLoteUnico(sourceItem.getProduto());
        }
        return serviceSaldoEstoqueImpl.findMelhorLoteFabricacao(sourceNF.getDataEmissao(), sourceGrade.getGradeCor(), sourceNF.getEmpresa(),
                EnumConstCentroEstTipoPropTerc.get(sourceGrade.getCentroEstoque().getTipoEstProprioTerceiros()));
    }

    /**
     * Attaches a new third-party stock record to the row and links it back to the row. Partner,
     * nature of operation and company come from the invoice. Its date is the invoice's emission
     * date, not the entry/exit date put on the row.
     */
    private void setInfoEstoqueTerceiros(GradeItemNotaFiscalPropria g) {
        if (ToolMethods.isEquals(notaFiscalPropria.getNaturezaOperacao().getTipoEstoque(), Short.valueOf((short) 0))) {
            return;
        }

        EstoqueTerceiros estoqueTerceiros = new EstoqueTerceiros();

        estoqueTerceiros.setPessoaParceiro(notaFiscalPropria.getUnidadeFatCliente().getPessoa());
        estoqueTerceiros.setNaturezaOperacao(notaFiscalPropria.getNaturezaOperacao());
        estoqueTerceiros.setData(notaFiscalPropria.getDataEmissaoNota());
        estoqueTerceiros.setEmpresa(notaFiscalPropria.getEmpresa());
        estoqueTerceiros.setGradeItemNotaPropria(g);
        estoqueTerceiros.setQuantidade(g.getQuantidade());

        g.setEstoqueTerceiros(estoqueTerceiros);
    }
}
