package com.fenrevio.basementorservice.components.movimentobancario;

import com.fenrevio.basementor.model.vo.BaixaChequeTerceiros;
import com.fenrevio.basementor.model.vo.ContraPartMovimentoBancario;
import com.fenrevio.basementor.model.vo.GrupoCompensacao;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementor.model.vo.PlanoConta;
import java.util.List;

public class CompMovimentoBancario {

    public List<ContraPartMovimentoBancario> newContraPartMovimentoBancario(MovimentoBancario movimentoBancario) {
        // DRAFT-BODY
        return null;
    }

    public void newMovimentoBancario(BaixaChequeTerceiros baixaChequeTerceiros) {
        // DRAFT-BODY
    }

    public void newMovimentoBancario(GrupoCompensacao grupoCompensacao, PlanoConta planoConta, Object value) {
        // DRAFT-BODY
    }
}
