/*
 * Builds the grade lines for a stock centre transfer item from a product's colour grades, choosing
 * a manufacturing lot for each. findGradesItemTransferenciaCentroEstoqueProduto looks up the
 * product's grades through the grade service. For each grade it takes the product's single lot
 * when the product is marked as unique-lot, and otherwise the best lot from the stock balance
 * service for the company's own stock centres. build and get only store and return an item.
 */
package com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperItemTransferenciaCentroEstoque implements AbstractHelper<ItemTransfCentroEstoque> {

    private ItemTransfCentroEstoque itemTransfCentroEstoque;

    /**
     * Injected services used only by the grade lookup.
     */
    @Autowired
    ServiceGradeCorImpl serviceGradeCor;
    @Autowired
    ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldoEstoque;

    @Override
    public ItemTransfCentroEstoque get() {
        return itemTransfCentroEstoque;
    }

    @Override
    public HelperItemTransferenciaCentroEstoque build(ItemTransfCentroEstoque object) {
        this.itemTransfCentroEstoque = object;
        return this;
    }

    /**
     * Returns one line per grade, in the order the grade service gives them; an empty grade list
     * yields an empty result.
     */
    public List<GradeItemTransfCentroEstoque> findGradesItemTransferenciaCentroEstoqueProduto(Produto p, Empresa emp) {
        List<GradeItemTransfCentroEstoque> res = new ArrayList<>();
        List<GradeCor> listGrades = serviceGradeCor.getByIdProduto(p.getIdentificador());
        for (GradeCor g : listGrades) {
            GradeItemTransfCentroEstoque gI = new GradeItemTransfCentroEstoque(g);
            // The unique-lot flag is compared against SIM as a short; any other value, including
            // null, falls through to the stock balance search.
            if (ToolMethods.isEquals(g.getProdutoGrade().getProduto().getLoteUnico(), Short.valueOf(EnumConstantsMentorSimNao.SIM.getValue()))) {
                gI.setLoteFabricacao(serviceLoteFabricacao.findLoteUnico(g.getProdutoGrade().getProduto()));
            } else {
                // The first argument is passed as null, and the search is limited to own-type
                // stock centres of the given company.
                gI.setLoteFabricacao(serviceSaldoEstoque.findMelhorLoteFabricacao(null, g, emp, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO));
            }
            // Fails the whole call on the first grade without a lot, so no partial list is
            // returned; the product and company are passed as message parameters.
            if (ToolMethods.isNull(gI.getLoteFabricacao())) {
                throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.818.001", new Object[]{p, emp}));
            }
            res.add(gI);
        }
        return res;
    }
}
