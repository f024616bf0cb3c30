package com.fenrevio.basementorservice.helpers.impl.workspacebanco;

import com.fenrevio.basementor.constants.enums.workspacebanco.santander.EnumConstSantanderAuthOp;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.touchvomodel.vo.workspacebanco.web.DTOWorkspaceBancoRes;
import java.util.List;

public class HelperWorkspaceBanco {

    public Object build(WorkspaceBanco workspaceBanco) {
        // DRAFT-BODY
        return null;
    }

    public BankCredentials getCredentials(InstituicaoValores instituicaoValores, DTOWorkspaceBancoRes dTOWorkspaceBancoRes, ConfiguracaoCertificado configuracaoCertificado) {
        // DRAFT-BODY
        return null;
    }

    public BankCredentials getCredentials(WorkspaceBanco workspaceBanco) {
        // DRAFT-BODY
        return null;
    }

    public String getProperty(List<WorkspaceBancoOp> list, EnumOpDinamicasInterface enumOpDinamicasInterface) {
        // DRAFT-BODY
        return null;
    }

    public String getPropertyAuthId(DTOWorkspaceBancoRes dTOWorkspaceBancoRes, EnumConstSantanderAuthOp enumConstSantanderAuthOp) {
        // DRAFT-BODY
        return null;
    }
}
