package com.fenrevio.touchvomodel.vo.itemtransfcentroestoque.web;

import com.fenrevio.touchvomodel.vo.gradeitemtransfcentroestoque.web.DTOGradeItemTransfCentroEstoque;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

/**
 * An item (product) of a transfer between stock centres, with its origin and destination centres,
 * its total and its grade lines.
 */
@Getter
@Setter
public class DTOItemTransfCentroEstoque {

    private Long produtoIdentificador;
    private Long origemIdentificador;
    private Long destinoIdentificador;
    private Double quantidadeTotal;
    private List<DTOGradeItemTransfCentroEstoque> gradeItemTransCentroEst = new ArrayList<>();
}
