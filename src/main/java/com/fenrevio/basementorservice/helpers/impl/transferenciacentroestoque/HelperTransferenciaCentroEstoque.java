/*
 * Prepares and checks a transfer between stock centres before it is saved. build stores the
 * transfer in a thread-local slot, which normalizarDadosAntesSalvar, limparItensZerados and the
 * public verificaPermissaoUsuario read through get, so build must be called first on the same
 * thread. Normalising links each item and grade back to its parent and totals the grade
 * quantities, and cleaning drops zero lines. The permission check, when the stock options enable
 * it, requires the user to share a group with every origin and destination stock centre.
 */
package com.fenrevio.basementorservice.helpers.impl.transferenciacentroestoque;

import com.fenrevio.basementor.constants.enums.opcoesestoque.EnumConstOpEstoqueOp;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.GradeItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.GrupoUsuarioCentroEstoque;
import com.fenrevio.basementor.model.vo.ItemTransfCentroEstoque;
import com.fenrevio.basementor.model.vo.OpcoesEstoque;
import com.fenrevio.basementor.model.vo.TransferenciaCentroEstoque;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.UsuarioEmpresa;
import com.fenrevio.basementorexceptions.exceptions.impl.permissao.EnumExcepPermissao;
import com.fenrevio.basementorexceptions.exceptions.impl.permissao.ExceptionNaoPermitido;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperTransferenciaCentroEstoque implements AbstractHelper<TransferenciaCentroEstoque> {

    /**
     * Holds one transfer per thread, so concurrent requests using this shared bean do not see each
     * other's object; nothing here clears the slot.
     */
    private final ThreadLocal<TransferenciaCentroEstoque> transferencia = new ThreadLocal<>();

    @Autowired
    private HelperOpcoesEstoque helperOpcoesEstoque;

    /**
     * @param object defina o objeto a ser executado o helper
     * @return a própria classe com o objeto já carregado;
     */
    @Override
    public HelperTransferenciaCentroEstoque build(TransferenciaCentroEstoque object) {
        this.transferencia.set(object);
        return this;
    }

    /**
     * @return objeto manipulado;
     */
    @Override
    public TransferenciaCentroEstoque get() {
        return this.transferencia.get();
    }

    /**
     * Sets the back-references each item and grade needs and recomputes each item's total from its
     * grades, e.g. grades of 2 and 3 give 5; an item with no grades gets 0.
     */
    public void normalizarDadosAntesSalvar() {
        TransferenciaCentroEstoque transferencia = get();
        for (ItemTransfCentroEstoque item : transferencia.getItemTransfCentroEstoque()) {
            item.setTransfCentroEstoque(transferencia);
            double qtd = 0d;
            for (GradeItemTransfCentroEstoque gi : item.getGradeItemTransCentroEst()) {
                gi.setItemTransfCentroEst(item);
                qtd += gi.getQuantidade();
            }
            item.setQuantidadeTotal(qtd);
        }
    }

    /**
     * Grades with a quantity of zero or below are removed first, so items emptied by that pass are
     * removed in the second; returns false when no item is left. The stored transfer's lists are
     * modified in place.
     */
    public boolean limparItensZerados() {
        TransferenciaCentroEstoque transferencia = get();
        for (ItemTransfCentroEstoque transf : transferencia.getItemTransfCentroEstoque()) {
            transf.getGradeItemTransCentroEst().removeIf(i -> i.getQuantidade() <= 0);
        }
        transferencia.getItemTransfCentroEstoque().removeIf(i -> i.getGradeItemTransCentroEst().isEmpty());
        return transferencia.getItemTransfCentroEstoque().size() > 0;
    }


    /**
     * When the option is not affirmative the check is skipped and true is returned. Otherwise the
     * method checks the header origin and destination, then each item's, and either returns true
     * or throws on the first stock centre the user may not use.
     */
    public Boolean verificaPermissaoUsuario(OpcoesEstoque opcoesEstoque, Usuario usuario) throws ExceptionNaoPermitido {
        if (!ToolMethods.isAffirmative(
                (Number) CompOpcoes.getOption(
                        helperOpcoesEstoque.build(opcoesEstoque).getItens(),
                        (EnumOpDinamicasInterface) (Object) EnumConstOpEstoqueOp.VALIDAR_PERMISSAO_USUARIO_CENTRO_ESTOQUE_TRANSF,
                        Short.class)
        )) {
            return true;
        }
        TransferenciaCentroEstoque transferencia = get();
        if (transferencia.getOrigem() != null) {
            Boolean allowed = this.verificaPermissaoUsuario(transferencia.getOrigem(), usuario);
            if (!allowed) {
                throw new ExceptionNaoPermitido(EnumExcepPermissao.NAO_PERMITIDO_TRANSFERENCIA_CENTRO_ESTOQUES, new Object[]{transferencia.getOrigem().toString()});
            }
        }
        if (transferencia.getDestino() != null) {
            Boolean allowed = this.verificaPermissaoUsuario(transferencia.getDestino(), usuario);
            if (!allowed) {
                throw new ExceptionNaoPermitido(EnumExcepPermissao.NAO_PERMITIDO_TRANSFERENCIA_CENTRO_ESTOQUES, new Object[]{transferencia.getDestino().toString()});
            }
        }
        if (transferencia.getItemTransfCentroEstoque() != null) {
            for (ItemTransfCentroEstoque i : transferencia.getItemTransfCentroEstoque()) {
                // Item origins and destinations are checked even when null, and a null centre
                // counts as not allowed, so with the option on a missing centre raises the
                // exception.
                Boolean allowed = this.verificaPermissaoUsuario(i.getOrigem(), usuario);
                if (!allowed) {
                    throw new ExceptionNaoPermitido(EnumExcepPermissao.NAO_PERMITIDO_TRANSFERENCIA_CENTRO_ESTOQUES, new Object[]{String.valueOf(i.getOrigem())});
                }
                allowed = this.verificaPermissaoUsuario(i.getDestino(), usuario);
                if (!allowed) {
                    throw new ExceptionNaoPermitido(EnumExcepPermissao.NAO_PERMITIDO_TRANSFERENCIA_CENTRO_ESTOQUES, new Object[]{String.valueOf(i.getDestino())});
                }
            }
        }
        return true;
    }


    /**
     * Allowed when any user group linked to the centre equals any group of the user's companies; a
     * null centre or a null user list yields false. The user must have a basic user with a company
     * list.
     */
    private Boolean verificaPermissaoUsuario(CentroEstoque centroEstoque, Usuario usuario) {
        if ((centroEstoque != null) && ((centroEstoque.getUsuarios() != null))) {
            for (GrupoUsuarioCentroEstoque user : centroEstoque.getUsuarios()) {
                for (UsuarioEmpresa ue : usuario.getUsuarioBasico().getEmpresas()) {
                    if (ToolMethods.isEquals(user.getGrupo(), ue.getGrupo())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
