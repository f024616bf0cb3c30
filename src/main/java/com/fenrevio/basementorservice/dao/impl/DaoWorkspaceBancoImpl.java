/*
 * Finds WorkspaceBanco records through the AuxCriteriaBuilder returned by queryBuilder. Single
 * lookups go by workspace id, by InstituicaoValores, or by the covenant number of the main
 * carteira. Lists return active workspaces that have a given option turned on. getWorkspacesDDA,
 * getWorkspacesCobranca and getWorkspacesPix all go through getWorkspaces, each fixing the
 * direction and the option code and asking for the value "1".
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.EnumConstWorkspacePagOp;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.builders.AuxCriteriaBuilder;

import java.util.List;

import javax.persistence.criteria.Join;

import org.springframework.stereotype.Repository;

@Repository
public class DaoWorkspaceBancoImpl extends DaoGenericEntityImpl<WorkspaceBanco, Long> {


    /**
     * Exact match on workspaceBancoId, expecting at most one record; inactive workspaces are not
     * filtered out here, unlike in the list methods.
     */
    public WorkspaceBanco getByWorkspaceId(String id) {
        AuxCriteriaBuilder<WorkspaceBanco> builder = queryBuilder();
        builder.equal("workspaceBancoId", id);
        return builder.getUniqueResult();
    }

    /**
     * Same single-record lookup, matched on the linked InstituicaoValores entity; again no ativo
     * filter.
     */
    public WorkspaceBanco getByContaValores(InstituicaoValores instituicaoValores) {
        AuxCriteriaBuilder<WorkspaceBanco> builder = queryBuilder();
        builder.equal("instituicaoValores", instituicaoValores);
        return builder.getUniqueResult();
    }

    public List<WorkspaceBanco> getWorkspacesDDA() {
        // Active payments workspaces whose DDA option is set to "1": DDA is a payments service.
        return this.getWorkspaces(EnumConstTipoTitulo.PAGAMENTO, EnumConstWorkspacePagOp.ATIVAR_CONSULTA_DDA.getCodigo(), String.valueOf(1));
    }

    /**
     * Only active workspaces of the direction are returned. The join is a left join, but the
     * equality tests on its columns drop workspaces with no matching option. A null value is
     * matched as the text "null" because of String.valueOf.
     */
    public List<WorkspaceBanco> getWorkspaces(EnumConstTipoTitulo pagRec, String codigo, String value) {
        AuxCriteriaBuilder<WorkspaceBanco> builder = queryBuilder();
        Join opcoesOp = builder.joinLeft("opcoesERPOp");
        builder.equal("ativo", (short) 1);
        builder.equal("pagRec", pagRec.getValue());
        builder.equal(opcoesOp, "codigo", codigo);
        builder.equal(opcoesOp, "valor", String.valueOf(value));
        return builder.getResultEnt();
    }

    public List<WorkspaceBanco> getWorkspacesCobranca() {
        // Receivables workspaces whose cobrança option is "1".
        return this.getWorkspaces(EnumConstTipoTitulo.RECEBIMENTO, EnumConstWorkspacePagOp.ATIVAR_COBRANCA.getCodigo(), String.valueOf(1));
    }


    /**
     * carteiraPrincipal is an inner join, so workspaces without a main carteira never match; only
     * active workspaces are considered.
     */
    public WorkspaceBanco getByNumeroConvenioCarteira(String covenantStr) {
        AuxCriteriaBuilder<WorkspaceBanco> builder = queryBuilder();
        Join jCarteira = builder.join("carteiraPrincipal");
        builder.equal("ativo", (short) 1);
        builder.equal(jCarteira, "numeroConvenioCobranca", covenantStr);
        return builder.getUniqueResult();
    }

    /**
     * Same as getWorkspacesCobranca but with the PIX option code.
     */
    public List<WorkspaceBanco> getWorkspacesPix() {
        return this.getWorkspaces(EnumConstTipoTitulo.RECEBIMENTO, EnumConstWorkspacePagOp.ATIVAR_PIX.getCodigo(), String.valueOf(1));
    }
}
