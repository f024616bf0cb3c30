/*
 * Holds one requisition line: product, cost centre, stock centre, requisition nature, the total
 * quantity, an average cost value and optional links to an original and a substitute product.
 */
package com.fenrevio.touchvomodel.vo.itemrequisicao.web;

import com.fenrevio.touchvomodel.vo.gradeitemrequisicao.web.DTOGradeItemRequisicao;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOItemRequisicao {

    private Long identificador;
    private Long centroCustoIdentificador;
    private Long centroEstoqueIdentificador;
    private Long naturezaRequisicaoIdentificador;
    private Long produtoIdentificador;
    private Double quantidadeTotal;
    private Long requisicaoIdentificador;
    private Double valorPrecoMedioCont;
    private Long produtoOriginalIdentificador;
    private Long produtoSubstitutoIdentificador;
    /**
     * Starts as an empty list, so grade lines can be appended without a null check; nothing here
     * keeps quantidadeTotal in step with them.
     */
    private List<DTOGradeItemRequisicao> gradeItemRequisicao = new ArrayList<>();
}
