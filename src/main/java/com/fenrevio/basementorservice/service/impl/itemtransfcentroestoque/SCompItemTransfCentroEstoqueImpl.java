/*
 * Assembles unsaved stock-transfer lines between two CentroEstoque for a product and picks a
 * LoteFabricacao for each grade. The entry points build a preview item with one entry per
 * applicable GradeCor, a single-grade item with a quantity, or bare lot-only entries per grade.
 * Lot resolution asks ServiceSaldoEstoqueImpl first and may fall back to the product's single lot
 * from ServiceLoteFabricacaoImpl. A missing lot raises an unchecked ExceptionObjectNotFound with
 * code E.ERP.818.001, which aborts the whole call, so no partial list is returned.
 */
package com.fenrevio.basementorservice.service.impl.itemtransfcentroestoque;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class SCompItemTransfCentroEstoqueImpl extends ServiceGenericImpl {

    ServiceGradeCorImpl serviceGradeCorImpl;
    ServiceSaldoEstoqueImpl serviceSaldoEstoqueImpl;
    ServiceLoteFabricacaoImpl serviceLoteFabricacaoImpl;

    /**
     * Sets the product, both stock centers and the grade entries, but no quantity, and the grade
     * entries are not linked back to this item.
     */
    public ItemTransfCentroEstoque showItemTransfCentroEstoque(Date dataTransferencia,
                                                               Produto produto,
                                                               CentroEstoque centroEstoqueOrigem,
                                                               CentroEstoque centroEstoqueDestino,
                                                               Empresa empresa) {
        ItemTransfCentroEstoque itemTransfCentroEstoque = new ItemTransfCentroEstoque();
        List<GradeItemTransfCentroEstoque> listGcItce = getGradeItemTransfCentroEstoque(produto, dataTransferencia, centroEstoqueOrigem, centroEstoqueDestino, empresa);
        itemTransfCentroEstoque.setGradeItemTransCentroEst(listGcItce);
        itemTransfCentroEstoque.setProduto(produto);
        itemTransfCentroEstoque.setOrigem(centroEstoqueOrigem);
        itemTransfCentroEstoque.setDestino(centroEstoqueDestino);
        return itemTransfCentroEstoque;
    }

    public List<GradeItemTransfCentroEstoque> getGradeItemTransfCentroEstoque(
            Produto produto,
            Date dataTransferencia,
            CentroEstoque centroEstoqueOrigem,
            CentroEstoque centroEstoqueDestino,
            Empresa empresa) {
        // A principal grade, when one exists, is the only grade offered; otherwise every grade of
        // the product gets an entry. For example, a product with three grades and no principal
        // grade yields three entries, while one with a principal grade yields one entry.
        GradeCor gc = serviceGradeCorImpl.getGradePrincipalbyProduto(produto);
        List<GradeItemTransfCentroEstoque> listGcItce = new ArrayList<GradeItemTransfCentroEstoque>();
        if (isNull(gc)) {
            // Produto must be non-null here because its identificador is read; a product with no
            // grades leaves the list empty rather than failing.
            List<GradeCor> listGrades = serviceGradeCorImpl.getByIdProduto(produto.getIdentificador());
            listGrades.forEach(g -> {
                listGcItce.add(createGradeItemTransfCentroEstoque(dataTransferencia, g, centroEstoqueOrigem, centroEstoqueDestino, empresa));
            });
        } else {
            listGcItce.add(createGradeItemTransfCentroEstoque(dataTransferencia, gc, centroEstoqueOrigem, centroEstoqueDestino, empresa));
        }
        return listGcItce;
    }

    /**
     * Creates one grade entry for the given stock centers and company and attaches a lot. When the
     * first lot search returns nothing, gradeCor.getProdutoGrade().getProduto() is read, so that
     * chain must be loaded.
     */
    public GradeItemTransfCentroEstoque createGradeItemTransfCentroEstoque(Date dataTransferencia,
                                                                           GradeCor gradeCor,
                                                                           CentroEstoque centroEstoqueOrigem,
                                                                           CentroEstoque centroEstoqueDestino,
                                                                           Empresa empresa) {

        GradeItemTransfCentroEstoque gradeItemTransfCentroEstoque = new GradeItemTransfCentroEstoque();
        gradeItemTransfCentroEstoque.setGradeCor(gradeCor);
        gradeItemTransfCentroEstoque.setEmpresa(empresa);
        gradeItemTransfCentroEstoque.setOrigem(centroEstoqueOrigem);
        gradeItemTransfCentroEstoque.setDestino(centroEstoqueDestino);

        // A null date becomes the current time before it is stored and before the lot search, so
        // both use the same instant.
        if (isNull(dataTransferencia)) {
            dataTransferencia = new Date();
        }

        gradeItemTransfCentroEstoque.setDataTransferencia(dataTransferencia);

        // The origin's getTipoEstProprioTerceiros value is mapped through
        // EnumConstCentroEstTipoPropTerc.get for the lot search; a null origin defaults to
        // TIPO_CENTRO_ESTOQUE_PROPRIO.
        EnumConstCentroEstTipoPropTerc tipoCentroEstPropTerc = isNotNull(centroEstoqueOrigem)
                ? EnumConstCentroEstTipoPropTerc.get(centroEstoqueOrigem.getTipoEstProprioTerceiros())
                : EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO;

        LoteFabricacao lote = serviceSaldoEstoqueImpl.findMelhorLoteFabricacaoPorCentroEstoque(gradeCor, empresa, dataTransferencia, centroEstoqueOrigem, tipoCentroEstPropTerc);

        // The single-lot fallback applies only after the stock search found nothing and only when
        // the product's loteUnico equals EnumConstantsMentorSimNao.SIM's value; any other product
        // goes straight to the error.
        if (isNull(lote) && isEquals(gradeCor.getProdutoGrade().getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
            lote = serviceLoteFabricacaoImpl.findLoteUnico(gradeCor.getProdutoGrade().getProduto());
        }

        if (isNull(lote)) {
            // The product and the company are passed as message arguments; the exception is
            // unchecked, so it passes through callers that declare no throws clause.
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.818.001", new Object[]{gradeCor.getProdutoGrade().getProduto(), empresa}));
        }

        gradeItemTransfCentroEstoque.setLoteFabricacao(lote);
        return gradeItemTransfCentroEstoque;
    }


    /**
     * Builds a one-grade item whose single entry carries the whole quantity, for example 12.0 on
     * the item and 12.0 on its one entry.
     */
    public ItemTransfCentroEstoque createItemTransfCentroEstoque(Date dataTransferencia,
                                                                 CentroEstoque centroEstoqueOrigem,
                                                                 CentroEstoque centroEstoqueDestino,
                                                                 Produto produto,
                                                                 GradeCor gradeCor,
                                                                 Double quantidadeTotal,
                                                                 Empresa empresa) {
        ItemTransfCentroEstoque itemTransfCentroEstoque = new ItemTransfCentroEstoque();
        itemTransfCentroEstoque.setOrigem(centroEstoqueOrigem);
        itemTransfCentroEstoque.setDestino(centroEstoqueDestino);
        itemTransfCentroEstoque.setProduto(produto);
        itemTransfCentroEstoque.setQuantidadeTotal(quantidadeTotal);

        // The lot is resolved before the entry is attached, so a missing lot throws before any
        // item is returned.
        GradeItemTransfCentroEstoque gradeItemTransfCentroEstoque = createGradeItemTransfCentroEstoque(dataTransferencia, gradeCor, centroEstoqueOrigem, centroEstoqueDestino, empresa);
        gradeItemTransfCentroEstoque.setItemTransfCentroEst(itemTransfCentroEstoque);
        gradeItemTransfCentroEstoque.setQuantidade(quantidadeTotal);

        // Requires that a new ItemTransfCentroEstoque already holds a modifiable grade list,
        // because nothing here creates one.
        itemTransfCentroEstoque.getGradeItemTransCentroEst().add(gradeItemTransfCentroEstoque);
        return itemTransfCentroEstoque;
    }

    /**
     * Returns one entry per grade that has only its lot set. Single-lot products take the single
     * lot up front rather than as a fallback. Other products are searched with
     * TIPO_CENTRO_ESTOQUE_PROPRIO and no stock center, and a null dataTransferencia is passed on
     * as given.
     */
    public List<GradeItemTransfCentroEstoque> getGradesItemTransferenciaCentroEstoqueProdutoLoteFabricacao(Date dataTransferencia, Produto produto, Empresa empresa) {
        List<GradeCor> listGrades = serviceGradeCorImpl.getByIdProduto(produto.getIdentificador());
        return listGrades.stream().map(i -> {
            GradeItemTransfCentroEstoque item = new GradeItemTransfCentroEstoque();
            if (isEquals(i.getProdutoGrade().getProduto().getLoteUnico(), EnumConstantsMentorSimNao.SIM.getValue())) {
                item.setLoteFabricacao(serviceLoteFabricacaoImpl.findLoteUnico(i.getProdutoGrade().getProduto()));
            } else {
                item.setLoteFabricacao(serviceSaldoEstoqueImpl.findMelhorLoteFabricacao(dataTransferencia, i, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO));
            }
            if (isNull(item.getLoteFabricacao())) {
                throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.818.001", new Object[]{i.getProdutoGrade().getProduto(), empresa}));
            }
            return item;
        }).collect(Collectors.toList());
    }


}
