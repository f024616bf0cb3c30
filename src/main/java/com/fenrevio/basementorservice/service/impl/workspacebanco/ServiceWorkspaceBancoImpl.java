/*
 * Spring service for WorkspaceBanco entities that builds dynamic option sets for a workspace and
 * passes sync, update and delete requests to a bank sync component. Each option method loads the
 * InstituicaoValores, maps its bank number to a BankType and picks an enum array of available
 * options. It then merges that array with the items already stored on the workspace through
 * helperWorkspace and CompOpcoes.getAllOptions. The sync, update and delete methods each create a
 * new SCompBanksSincWorkspaces that holds this service, serviceCarteiraCobrancaImpl, the helper
 * and the caller's WebDTOResult. The save and delete hooks link every child option back to its
 * parent before the generic base persists the entity.
 */
package com.fenrevio.basementorservice.service.impl.workspacebanco;

import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceAuthSections;
import com.fenrevio.basementor.constants.enums.workspacebanco.EnumConstWorkspaceOpSections;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.EnumConstSantanderAuthOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.EnumConstWorkspacePagOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.bancos.EnumConstWorkspaceSantanderPagOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento.EnumConstWorkspaceRecOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento.bancos.EnumConstWorkspaceSantanderRecOp;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.interfaces.EnumOpSectionDinamicasInterface;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoAuthOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoERPOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoWorkspaceBancoImpl;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.components.banksapi.SCompBanksSincWorkspaces;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.configuracaocertificado.ServiceConfiguracaoCertificadoImpl;
import com.fenrevio.basementorservice.service.impl.instituicaovalores.ServiceInstituicaoValoresImpl;
import com.fenrevio.touchvomodel.vo.workspacebanco.web.DTOWorkspaceBancoRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * get, getOrThrow, getDao, getSharedData and isEquals used below are not declared here and come
 * from ServiceGenericEntityImpl, which receives the DAO through the constructor.
 */
@Service
public class ServiceWorkspaceBancoImpl extends ServiceGenericEntityImpl<WorkspaceBanco, Long, DaoWorkspaceBancoImpl> {

    @Autowired
    ServiceCarteiraCobrancaImpl serviceCarteiraCobrancaImpl;
    @Autowired
    ServiceConfiguracaoCertificadoImpl serviceConfiguracaoCertificadoImpl;
    @Autowired
    ServiceInstituicaoValoresImpl serviceInstituicaoValoresImpl;
    /**
     * Shared by the option methods and handed to every SCompBanksSincWorkspaces this class
     * creates; build is called even when the workspace lookup returned null.
     */
    @Autowired
    private HelperWorkspaceBanco helperWorkspace;

    @Autowired
    public ServiceWorkspaceBancoImpl(DaoWorkspaceBancoImpl dao) {
        super(dao);
    }

    /**
     * Sets the back-reference on each auth, op and ERP option so every child points to the entity
     * being deleted, then returns the same instance. It expects all three lists to be non-null,
     * because iterating a null list throws.
     */
    @Override
    public WorkspaceBanco beforeDeleteEntity(WorkspaceBanco entity) {
        for (WorkspaceBancoAuthOp op : entity.getOpcoesAuthOp()) {
            op.setWorkspaceBanco(entity);
        }
        for (WorkspaceBancoOp op : entity.getOpcoesOp()) {
            op.setWorkspaceBanco(entity);
        }
        for (WorkspaceBancoERPOp op : entity.getOpcoesERPOp()) {
            op.setWorkspaceBanco(entity);
        }
        return entity;
    }

    /**
     * Only SANTANDER has bank-specific options here. Any other BankType, or a bank number that
     * BankType.get does not map, leaves the array empty, so only the workspace's stored items and
     * the sections reach getAllOptions. A pagRec equal to PAGAMENTO selects the Santander Pag
     * enum, and any other value selects the Rec enum.
     */
    public DTOOpcoesDinamicas getOptions(Long idInstituicaoValores, Long idWorkspace, Short pagRec) throws ExceptionObjNotFound {
        InstituicaoValores inst = serviceInstituicaoValoresImpl.getOrThrow(idInstituicaoValores);
        BankType type = BankType.get(inst.getNrBanco());
        // Declared as Object[] but created with element type EnumOpDinamicasInterface. The cast in
        // the return statement then also succeeds when no branch reassigns it.
        Object[] os = new EnumOpDinamicasInterface[]{};
        if (type != null) {
            switch (type) {
                case SANTANDER:
                    if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
                        os = EnumConstWorkspaceSantanderPagOp.values();
                    } else {
                        os = EnumConstWorkspaceSantanderRecOp.values();
                    }
                    break;
            }
        }

        // Uses get rather than getOrThrow, so an unknown workspace id does not throw. The stored
        // item list stays empty and build receives null.
        WorkspaceBanco opcoes = get(idWorkspace);
        List<WorkspaceBancoOp> aux = new LinkedList<>();
        if (opcoes != null) {
            aux = opcoes.getOpcoesOp();
        }

        return CompOpcoes.getAllOptions(
                helperWorkspace.build(opcoes).getItens(aux),
                EnumConstWorkspaceOpSections.values(),
                (EnumOpDinamicasInterface[]) os
        );
    }

    /**
     * Unlike getOptions there is no switch on the bank. Any BankType that resolves gets the
     * generic Pag or Rec enum, chosen by pagRec. Only an unmapped bank number yields an empty
     * array. The stored ERP items come from getOpcoesERPOp and are read through getItensERP.
     */
    public DTOOpcoesDinamicas getOptionsERP(Long idInstituicaoValores, Long idWorkspace, Short pagRec) throws ExceptionObjNotFound {
        InstituicaoValores inst = serviceInstituicaoValoresImpl.getOrThrow(idInstituicaoValores);
        BankType type = BankType.get(inst.getNrBanco());
        Object[] os = new EnumOpDinamicasInterface[]{};
        if (type != null) {
            if (isEquals(pagRec, EnumConstTipoTitulo.PAGAMENTO)) {
                os = EnumConstWorkspacePagOp.values();
            } else {
                os = EnumConstWorkspaceRecOp.values();
            }
        }

        WorkspaceBanco opcoes = get(idWorkspace);
        List<WorkspaceBancoERPOp> aux = new LinkedList<>();
        if (opcoes != null) {
            aux = opcoes.getOpcoesERPOp();
        }

        return CompOpcoes.getAllOptions(
                helperWorkspace.build(opcoes).getItensERP(aux),
                EnumConstWorkspaceOpSections.values(),
                (EnumOpDinamicasInterface[]) os
        );
    }

    /**
     * Auth options do not depend on pagRec. They are paired with the auth sections enum instead of
     * the op sections enum. Only SANTANDER supplies options, and every other bank gets an empty
     * array.
     */
    public DTOOpcoesDinamicas getAuthOptions(Long idInstituicaoValores, Long idWorkspace) throws ExceptionObjNotFound {
        InstituicaoValores inst = serviceInstituicaoValoresImpl.getOrThrow(idInstituicaoValores);
        BankType type = BankType.get(inst.getNrBanco());
        Object[] os = new EnumOpDinamicasInterface[]{};
        if (type != null) {
            switch (type) {
                case SANTANDER:
                    os = EnumConstSantanderAuthOp.values();
                    break;
            }
        }

        WorkspaceBanco opcoes = get(idWorkspace);
        List<WorkspaceBancoAuthOp> aux = new LinkedList<>();
        if (opcoes != null) {
            aux = opcoes.getOpcoesAuthOp();
        }

        return CompOpcoes.getAllOptions(
                helperWorkspace.build(opcoes).getAuthItens(aux),
                EnumConstWorkspaceAuthSections.values(),
                (EnumOpDinamicasInterface[]) os
        );
    }

    /**
     * Fails with ExceptionObjNotFound before any sync work when the institution in the DTO or the
     * company's certificate configuration is missing. The company is resolved from shared data
     * twice, once for the certificate lookup and once for the sync call. Bank errors raised by the
     * sync component propagate to the caller.
     */
    public void sincronizarWorkspacesBanco(CapsEmpresa idEmpresa, DTOWorkspaceBancoRes data, WebDTOResult result) throws ExceptionObjNotFound, BankException, BankNotSupportedException {
        InstituicaoValores inst = serviceInstituicaoValoresImpl.getOrThrow(data.getInstituicaoValoresIdentificador());
        ConfiguracaoCertificado conf = serviceConfiguracaoCertificadoImpl.getByEmpresaOrThrow(getSharedData().getEmpresa(idEmpresa.get()));
        SCompBanksSincWorkspaces sinc = new SCompBanksSincWorkspaces(this, serviceCarteiraCobrancaImpl, helperWorkspace, result);
        sinc.sincronizarWorkspaces(data, conf, inst, getSharedData().getEmpresa(idEmpresa.get()));
    }

    public WorkspaceBanco getByWorkspaceId(String id) {
        return getDao().getByWorkspaceId(id);
    }

    /**
     * Loads the stored workspace, throwing if it is absent, and lets the sync component push it
     * for the company. That overload takes no certificate or institution, unlike
     * sincronizarWorkspacesBanco.
     */
    public void atualizarInserirWorkspaceBanco(CapsEmpresa idEmpresa, String idWorkspace, WebDTOResult result) throws ExceptionObjNotFound, BankException, BankNotSupportedException, ExceptionInvalidData {
        WorkspaceBanco workspace = getOrThrow(idWorkspace);
        SCompBanksSincWorkspaces sinc = new SCompBanksSincWorkspaces(this, serviceCarteiraCobrancaImpl, helperWorkspace, result);
        sinc.sincronizarWorkspaces(workspace, getSharedData().getEmpresa(idEmpresa.get()));
    }

    /**
     * The workspace must exist locally before the sync component is asked to delete it. Its
     * outcome is reported through the same result object.
     */
    public void deletarWorkspaceBanco(CapsEmpresa idEmpresa, String idWorkspace, WebDTOResult result) throws ExceptionObjNotFound, BankException, BankNotSupportedException {
        WorkspaceBanco workspace = getOrThrow(idWorkspace);
        SCompBanksSincWorkspaces sinc = new SCompBanksSincWorkspaces(this, serviceCarteiraCobrancaImpl, helperWorkspace, result);
        sinc.deleteWorkspace(workspace, getSharedData().getEmpresa(idEmpresa.get()));
    }

    /**
     * The links are set on save as well as on delete, so children added to the lists since loading
     * are also attached to this parent.
     */
    @Override
    public WorkspaceBanco beforeSaveEntity(WorkspaceBanco aux) {
        for (WorkspaceBancoAuthOp op : aux.getOpcoesAuthOp()) {
            op.setWorkspaceBanco(aux);
        }
        for (WorkspaceBancoOp op : aux.getOpcoesOp()) {
            op.setWorkspaceBanco(aux);
        }
        for (WorkspaceBancoERPOp op : aux.getOpcoesERPOp()) {
            op.setWorkspaceBanco(aux);
        }
        // Each hop is null-checked. If the main carteira, its conta or its agencia is missing, the
        // workspace keeps whatever institution it already had.
        if (aux.getCarteiraPrincipal() != null
                && aux.getCarteiraPrincipal().getContaValor() != null
                && aux.getCarteiraPrincipal().getContaValor().getAgenciaValor() != null) {
            aux.setInstituicaoValores(aux.getCarteiraPrincipal().getContaValor().getAgenciaValor().getInstituicaoValor());
        }
        return aux;
    }

    public WorkspaceBanco getByContaValores(InstituicaoValores instituicaoValores) {
        return getDao().getByContaValores(instituicaoValores);
    }

    public List<WorkspaceBanco> getWorkspacesDDA() {
        return getDao().getWorkspacesDDA();
    }

    public List<WorkspaceBanco> getWorkspacesCobranca() {
        return getDao().getWorkspacesCobranca();
    }

    public WorkspaceBanco getByNumeroConvenioCarteira(String covenantStr) {
        return getDao().getByNumeroConvenioCarteira(covenantStr);
    }

    /**
     * Returns a boxed Boolean typed as Object. It is true when getWorkspacesCobranca returns at
     * least one workspace.
     */
    public Object isPossuiApiCobranca() {
        return !this.getWorkspacesCobranca().isEmpty();
    }

    public List<WorkspaceBanco> getWorkspacePix() {
        return getDao().getWorkspacesPix();
    }

}
