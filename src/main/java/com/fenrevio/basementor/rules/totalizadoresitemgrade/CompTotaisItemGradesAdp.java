package com.fenrevio.basementor.rules.totalizadoresitemgrade;

import com.fenrevio.basementor.model.vo.WmsPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGrade;
import java.util.List;

public class CompTotaisItemGradesAdp {

    public void calcularTotalizadores(WmsPedido wmsPedido) {
        // DRAFT-BODY
    }

    public List<TotalItemGrade> getTotaisGrades(WmsPedido wmsPedido) {
        // DRAFT-BODY
        return null;
    }

    public List<TotalItemGrade> getTotaisGrades(WmsSeparacaoPedidoEmb wmsSeparacaoPedidoEmb) {
        // DRAFT-BODY
        return null;
    }
}
