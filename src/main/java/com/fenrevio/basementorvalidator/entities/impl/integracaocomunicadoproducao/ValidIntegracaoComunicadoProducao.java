package com.fenrevio.basementorvalidator.entities.impl.integracaocomunicadoproducao;

import com.fenrevio.basementor.model.vo.IntegracaoComProducaoItem;
import com.fenrevio.basementor.model.vo.IntegracaoComunicadoProducao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbComProd;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorvalidator.entities.ValidMessages;
import java.util.List;

public class ValidIntegracaoComunicadoProducao {

    public void addError(ValidMessages.Code code, Requisicao requisicao) {
        // DRAFT-BODY
    }

    public void addError(ValidMessages.Code code, List<ParametrizacaoCtbComProd> list) {
        // DRAFT-BODY
    }

    public void addWarn(ValidMessages.Code code, IntegracaoComProducaoItem integracaoComProducaoItem) {
        // DRAFT-BODY
    }

    public void clearContainer() {
        // DRAFT-BODY
    }

    public boolean hasErrors() {
        // DRAFT-BODY
        return false;
    }

    public void isValidData(IntegracaoComunicadoProducao integracaoComunicadoProducao) {
        // DRAFT-BODY
    }
}
