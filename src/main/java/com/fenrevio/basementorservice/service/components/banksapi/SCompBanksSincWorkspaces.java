/*
 * Keeps local bank workspace records in step with a bank's billing (receivables) and payments
 * workspace APIs. Each public method compares the record's pagRec with the RECEBIMENTO value to
 * choose the billing client or the payments client. It then gets a token from credentials built by
 * HelperWorkspaceBanco, calls create, update, delete or listAll, copies the bank's answer onto
 * WorkspaceBanco entities with their option rows, and saves them through ServiceWorkspaceBanco.
 * Failures are mostly written into the shared dadosTarefa result and the method returns early, so
 * callers must check that object. On the billing side, the workspace is registered or updated
 * before any Pix webhook is created, because the webhook step reads the options and main wallet of
 * that workspace.
 */
package com.fenrevio.basementorservice.service.components.banksapi;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.EnumConstSantanderAuthOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.pagamento.bancos.EnumConstWorkspaceSantanderPagOp;
import com.fenrevio.basementor.constants.enums.workspacebanco.santander.recebimento.bancos.EnumConstWorkspaceSantanderRecOp;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.ConfiguracaoCertificado;
import com.fenrevio.basementor.model.vo.ContaValoresChavesBanc;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.WorkspaceBanco;
import com.fenrevio.basementor.model.vo.WorkspaceBancoAuthOp;
import com.fenrevio.basementor.model.vo.WorkspaceBancoOp;
import com.fenrevio.basementorbanks.constants.BankType;
import com.fenrevio.basementorbanks.exceptions.BankException;
import com.fenrevio.basementorbanks.exceptions.BankNotSupportedException;
import com.fenrevio.basementorbanks.model.BankCredentials;
import com.fenrevio.basementorbanks.model.BankToken;
import com.fenrevio.basementorbanks.model.ProcessBooleanResult;
import com.fenrevio.basementorbanks.model.ProcessResult;
import com.fenrevio.basementorbanks.model.ResultItem;
import com.fenrevio.basementorbanks.services.impl.billing.pix.BankPixBilling;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPix;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixListParam;
import com.fenrevio.basementorbanks.services.impl.billing.pix.model.webhook.WebhookPixParam;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.BankWorkspaceBilling;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.Workspace;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceDeleteParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAll;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceListAllParams;
import com.fenrevio.basementorbanks.services.impl.billing.workspace.model.WorkspaceParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.BankWorkspacePayments;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePay;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayDeleteParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAll;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayListAllParams;
import com.fenrevio.basementorbanks.services.impl.payments.workspace.model.WorkspacePayParams;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.workspacebanco.HelperWorkspaceBanco;
import com.fenrevio.basementorservice.service.impl.carteiracobranca.ServiceCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.service.impl.workspacebanco.ServiceWorkspaceBancoImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.workspacebanco.web.DTOWorkspaceBancoRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Instances carry one WebDTOResult for the whole task, so every call made on the same instance
 * adds its status and error messages to the same object.
 */
public class SCompBanksSincWorkspaces {

    /**
     * Persists WorkspaceBanco entities. Every method that saves anything goes through its
     * saveOrUpdate, and getWorkspace uses it to find existing records by bank workspace id.
     */
    private final ServiceWorkspaceBancoImpl serviceWorkspaceBanco;
    /**
     * Resolves the CarteiraCobranca used as a workspace's main wallet, either by branch and
     * account number or by covenant numbers, always with situation SIMPLES.
     */
    private final ServiceCarteiraCobrancaImpl serviceCarteiraCobranca;
    /**
     * Builds BankCredentials and reads stored option values back out of a workspace's option
     * lists.
     */
    private final HelperWorkspaceBanco helperWorkspace;
    /**
     * Client for payment workspaces. It handles the create, update, delete and listAll calls on
     * the payments side.
     */
    private final BankWorkspacePayments facPag;
    /**
     * Client for billing workspaces. Besides billing calls, the single-record
     * sincronizarWorkspaces also gets its payments-branch token from this client.
     */
    private final BankWorkspaceBilling facRec;
    /**
     * Client used only by registerWebhookPix, which gets its own token from it.
     */
    private final BankPixBilling facPix;
    /**
     * Task result shared by every method of this instance. Failures set status ERRO, a generic
     * message and per-error entries, so callers read this object instead of catching exceptions
     * for most bank errors.
     */
    private final WebDTOResult dadosTarefa;

    /**
     * The three bank clients are created directly here rather than passed in, so each instance
     * owns its own clients. Only the services, the helper and the task result come from the
     * caller.
     */
    public SCompBanksSincWorkspaces(ServiceWorkspaceBancoImpl serviceWorkspaceBanco,
                                    ServiceCarteiraCobrancaImpl serviceCarteiraCobranca,
                                    HelperWorkspaceBanco helperWorkspace, WebDTOResult dadosTarefa) {
        this.serviceWorkspaceBanco = serviceWorkspaceBanco;
        this.serviceCarteiraCobranca = serviceCarteiraCobranca;
        this.helperWorkspace = helperWorkspace;
        this.dadosTarefa = dadosTarefa;
        this.facPag = new BankWorkspacePayments();
        this.facRec = new BankWorkspaceBilling();
        this.facPix = new BankPixBilling();
    }

    /**
     * Pushes one local workspace to the bank and persists the outcome. A record whose pagRec
     * equals RECEBIMENTO goes to billing, and any other value goes to payments. On a token or bank
     * failure the input object is returned unsaved and dadosTarefa explains why. On success the
     * method returns the entity that saveOrUpdate gives back.
     */
    public WorkspaceBanco sincronizarWorkspaces(WorkspaceBanco workspace, Empresa empresa) throws BankException, BankNotSupportedException, ExceptionInvalidData {
        if (ToolMethods.isEquals(workspace.getPagRec(), Short.valueOf(EnumConstTipoTitulo.RECEBIMENTO.getValue()))) {
            BankCredentials credentials = getCredentials(workspace);
            ProcessResult<BankCredentials, BankToken> token = facRec.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return workspace;
            }
            // A null result means the create or update call failed and buildErrors has already
            // filled dadosTarefa, so the unsaved original is returned.
            WorkspaceBanco registrado = registraAtualizaWorkspace(token, workspace);
            if (registrado == null) {
                return workspace;
            }
            workspace = registrado;
            // This runs before the save below. If webhook creation throws ExceptionInvalidData,
            // saveOrUpdate is not reached and the bank id set in memory is not persisted by this
            // call. A Pix token failure only records errors and saving still goes ahead.
            registerWebhookPix(credentials, workspace);
            return serviceWorkspaceBanco.saveOrUpdate(workspace);

        } else {
            BankCredentials credentials = getCredentials(workspace);
            ProcessResult<BankCredentials, BankToken> token = facRec.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return workspace;
            }
            // The params are built before the create-or-update choice, so they carry whatever bank
            // id the record has, including an empty one on create. This needs carteiraPrincipal
            // with its account and agency to be set.
            WorkspacePayParams params = createWorkspacePayParams(workspace, token.getResult());
            // An empty or missing bank workspace id means the bank has never seen this record, so
            // it is created. Otherwise the existing bank workspace is updated.
            if (!ToolMethods.isStrWithData(workspace.getWorkspaceBancoId())) {
                ProcessResult<WorkspacePayParams, WorkspacePay> processResult = facPag.create(params);
                if (!processResult.isOk()) {
                    buildErrors(processResult, dadosTarefa);
                    return workspace;
                }
                // Only the create path stores the id returned by the bank. The update path keeps
                // the id already on the record, unlike the billing update, which copies the id
                // back from the response.
                workspace.setWorkspaceBancoId(processResult.getResult().getWorkspaceId());
                workspace.setAtivo((short) 1);
            } else {
                ProcessResult<WorkspacePayParams, WorkspacePay> processResult = facPag.update(params);
                if (!processResult.isOk()) {
                    buildErrors(processResult, dadosTarefa);
                    return workspace;
                }
                workspace.setAtivo((short) 1);
            }
            return serviceWorkspaceBanco.saveOrUpdate(workspace);
        }
    }

    /**
     * Deletes the bank-side workspace and, on confirmation, deactivates the local record. The
     * returned object is the in-memory entity that was passed in, not the instance returned by
     * saveOrUpdate. The empresa argument is not read.
     */
    public WorkspaceBanco deleteWorkspace(WorkspaceBanco workspace, Empresa empresa) throws BankException, BankNotSupportedException {
        BankCredentials credentials = getCredentials(workspace);
        if (ToolMethods.isEquals(workspace.getPagRec(), Short.valueOf(EnumConstTipoTitulo.RECEBIMENTO.getValue()))) {
            ProcessResult<BankCredentials, BankToken> token = facRec.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return workspace;
            }
            // The delete request is built from the token and the record's current bank workspace
            // id.
            WorkspaceDeleteParams params = new WorkspaceDeleteParams(token.getResult());
            params.setWorkspaceId(workspace.getWorkspaceBancoId());
            ProcessBooleanResult<WorkspaceDeleteParams> processResult = facRec.delete(params);
            // The local record is deactivated and its bank id cleared only when the bank confirms
            // deletion. Otherwise nothing is saved and the task is marked as failed in dadosTarefa.
            if (processResult.getResult()) {
                workspace.setAtivo((short) 0);
                workspace.setWorkspaceBancoId(null);
                serviceWorkspaceBanco.saveOrUpdate(workspace);
            } else {
                dadosTarefa.setStatus(EnumConstantsMentorStatus.ERRO);
                dadosTarefa.setMessage(MessagesBaseMentor.getErrorMsg("E.ERP.2013.001", new Object[]{}));
            }
        } else {
            // On the payments side the token comes from the payments client. The local record is
            // then updated with the same confirm-then-clear rule as the billing branch above.
            ProcessResult<BankCredentials, BankToken> token = facPag.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return workspace;
            }
            WorkspacePayDeleteParams params = new WorkspacePayDeleteParams(token.getResult());
            params.setWorkspaceId(workspace.getWorkspaceBancoId());
            ProcessBooleanResult<WorkspacePayDeleteParams> processResult = facPag.delete(params);
            if (processResult.getResult()) {
                workspace.setAtivo((short) 0);
                workspace.setWorkspaceBancoId(null);
                serviceWorkspaceBanco.saveOrUpdate(workspace);
            } else {
                dadosTarefa.setStatus(EnumConstantsMentorStatus.ERRO);
                dadosTarefa.setMessage(MessagesBaseMentor.getErrorMsg("E.ERP.2013.001", new Object[]{}));
            }
        }
        return workspace;
    }

    /**
     * Imports every workspace the bank lists for the given institution and certificate and saves
     * each as a local record. The returned list holds the saved entities in the bank's list order.
     * It is empty when the token or listAll call fails, and the reason is then in dadosTarefa.
     */
    public List<WorkspaceBanco> sincronizarWorkspaces(DTOWorkspaceBancoRes data, ConfiguracaoCertificado conf, InstituicaoValores instituicaoValores, Empresa emp) throws BankException, BankNotSupportedException {
        BankCredentials credentials = getCredentials(instituicaoValores, data, conf);
        List<WorkspaceBanco> sincronized = new LinkedList<>();
        if (ToolMethods.isEquals(data.getPagRec(), Short.valueOf(EnumConstTipoTitulo.RECEBIMENTO.getValue()))) {
            ProcessResult<BankCredentials, BankToken> token = facRec.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return sincronized;
            }
            WorkspaceListAllParams params = new WorkspaceListAllParams(token.getResult());
            ProcessResult<WorkspaceListAllParams, WorkspaceListAll> processResult = facRec.listAll(params);
            if (!processResult.isOk()) {
                buildErrors(processResult, dadosTarefa);
                return sincronized;
            }
            // Billing workspaces go through getWorkspace, which reuses an existing local record
            // with the same bank id. Running this again therefore updates those records instead of
            // duplicating them.
            for (Workspace workspace : processResult.getResult().getWorkspaces()) {
                WorkspaceBanco wb = getWorkspace(data, workspace, instituicaoValores, emp, token.getResult(), conf);
                sincronized.add(serviceWorkspaceBanco.saveOrUpdate(wb));
            }
        } else {
            ProcessResult<BankCredentials, BankToken> token = facPag.getToken(credentials);
            if (!token.isOk()) {
                buildErrors(token, dadosTarefa);
                return sincronized;
            }
            WorkspacePayListAllParams params = new WorkspacePayListAllParams(token.getResult());
            ProcessResult<WorkspacePayListAllParams, WorkspacePayListAll> processResult = facPag.listAll(params);
            if (!processResult.isOk()) {
                buildErrors(processResult, dadosTarefa);
                return sincronized;
            }
            // Payment workspaces go through getWorkspacePay, which always builds a new
            // WorkspaceBanco without looking up an existing one.
            for (WorkspacePay workspace : processResult.getResult().getWorkspaces()) {
                WorkspaceBanco wb = getWorkspacePay(data, workspace, instituicaoValores, emp, token.getResult(), conf);
                sincronized.add(serviceWorkspaceBanco.saveOrUpdate(wb));
            }
        }

        return sincronized;
    }

    /**
     * Both credential overloads only delegate to the helper, one building credentials from request
     * data and the other from a stored workspace.
     */
    private BankCredentials getCredentials(InstituicaoValores inst, DTOWorkspaceBancoRes data, ConfiguracaoCertificado conf) {
        return helperWorkspace.getCredentials(inst, data, conf);
    }

    private BankCredentials getCredentials(WorkspaceBanco workspace) {
        return helperWorkspace.getCredentials(workspace);
    }

    /**
     * Appends client-id and client-secret auth option rows, read from the request data by the
     * helper and linked back to wb, for the one bank type handled by the switch. Other bank types
     * get no auth rows. The rows are appended, so callers that reuse an entity must clear
     * getOpcoesAuthOp first, as getWorkspace does.
     */
    private void setAuthOptions(WorkspaceBanco wb, DTOWorkspaceBancoRes data, BankType bankType) {
        switch (bankType) {
            case SANTANDER: {
                WorkspaceBancoAuthOp op = new WorkspaceBancoAuthOp();
                op.setCodigo(EnumConstSantanderAuthOp.CLIENT_ID.getCodigo());
                op.setValor(helperWorkspace.getPropertyAuthId(data, EnumConstSantanderAuthOp.CLIENT_ID));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesAuthOp().add(op);

                op = new WorkspaceBancoAuthOp();
                op.setCodigo(EnumConstSantanderAuthOp.CLIENT_SECRET.getCodigo());
                op.setValor(helperWorkspace.getPropertyAuthId(data, EnumConstSantanderAuthOp.CLIENT_SECRET));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesAuthOp().add(op);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps one bank payment workspace onto a fresh WorkspaceBanco. ativo is 1 when the bank status
     * is active and 0 otherwise. The bank workspace id is used as both descricao and
     * workspaceBancoId, pagRec is set to PAGAMENTO, and the main wallet comes from the workspace's
     * main debit account, which may give null.
     */
    protected WorkspaceBanco getWorkspacePay(DTOWorkspaceBancoRes data, WorkspacePay workspace,
                                             InstituicaoValores instituicaoValores, Empresa emp, BankToken token,
                                             ConfiguracaoCertificado conf) {
        BankType bankType = BankType.get(instituicaoValores.getNrBanco());
        WorkspaceBanco wb = new WorkspaceBanco();
        wb.setAtivo(workspace.getStatusType().isActive() ? (short) 1 : (short) 0);
        wb.setConfiguracaoCertificado(conf);
        wb.setDataCadastro(new Date());
        wb.setDescricao(workspace.getWorkspaceId());
        wb.setEmpresa(emp);
        wb.setGrupoEmpresa(emp.getGrupoEmpresa());
        wb.setInstituicaoValores(instituicaoValores);
        setAuthOptions(wb, data, bankType);
        wb.setPagRec(EnumConstTipoTitulo.PAGAMENTO.getValue());
        wb.setWebhookURL(workspace.getWebhookURL());
        wb.setWorkspaceBancoId(workspace.getWorkspaceId());
        wb.setCarteiraPrincipal(getCarteiraCobranca(instituicaoValores, workspace));

        // For the handled bank type, each payment feature flag becomes one option row valued "1"
        // or "0", nine rows in all. The last row copies the bank's workspace type string as it is.
        // createWorkspacePayParams later reads these same codes back to build update requests.
        switch (bankType) {
            case SANTANDER: {
                WorkspaceBancoOp op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_BARCODE_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isBarCodePaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_SLIP_AVAILABLE_PAYMENTS_DDA_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isBankSlipAvailableDDAActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_PIX_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isPixPaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_SLIP_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isBankSlipPaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_TAXES_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isTaxesByFieldPaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_TRANSFERS_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isBankTransferPaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_VEHICLE_PAYMENTS_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isVehicleTaxesPaymentsActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.BANK_SLIP_WEBHOOK_PAYMENTS_DDA_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.isBankSlipAvailableDDAWebhookActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderPagOp.WORKSPACE_TYPE.getCodigo());
                op.setValor(workspace.getWorkspaceType());
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);
                break;
            }
            default:
                break;
        }
        return wb;
    }

    /**
     * Maps one bank billing workspace onto a local record, reusing the stored entity with the same
     * bank workspace id when there is one. On a reused record dataCadastro is overwritten with the
     * current time. The main wallet is resolved from the workspace's covenant numbers.
     */
    protected WorkspaceBanco getWorkspace(DTOWorkspaceBancoRes data, Workspace workspace,
                                          InstituicaoValores instituicaoValores, Empresa emp, BankToken token, ConfiguracaoCertificado conf) {
        WorkspaceBanco wb = serviceWorkspaceBanco.getByWorkspaceId(workspace.getWorkspaceId());
        if (wb == null) {
            wb = new WorkspaceBanco();
        }
        // Both option lists are emptied before being refilled, so syncing the same workspace
        // repeatedly leaves exactly one set of rows instead of accumulating copies.
        wb.getOpcoesOp().clear();
        wb.getOpcoesAuthOp().clear();
        BankType bankType = BankType.get(instituicaoValores.getNrBanco());
        wb.setAtivo(workspace.getStatusType().isActive() ? (short) 1 : (short) 0);
        wb.setConfiguracaoCertificado(conf);
        wb.setDataCadastro(new Date());
        wb.setDescricao(workspace.getWorkspaceId());
        wb.setEmpresa(emp);
        wb.setGrupoEmpresa(emp.getGrupoEmpresa());
        wb.setInstituicaoValores(instituicaoValores);
        setAuthOptions(wb, data, bankType);
        wb.setPagRec(EnumConstTipoTitulo.RECEBIMENTO.getValue());
        wb.setWebhookURL(workspace.getWebhookURL());
        wb.setWorkspaceBancoId(workspace.getWorkspaceId());
        wb.setCarteiraPrincipal(getCarteiraCobranca(workspace, instituicaoValores));

        // Three billing option rows are written: the bank-slip webhook flag and the Pix webhook
        // flag as "1"/"0", and the workspace type as given by the bank. registerWebhookPix and
        // createWorkspaceParams read these same codes back.
        switch (bankType) {
            case SANTANDER: {
                WorkspaceBancoOp op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderRecOp.BANK_SLIP_WEBHOOK_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.getBankSlipBillingWebhookActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderRecOp.BANK_PIX_WEBHOOK_ACTIVE.getCodigo());
                op.setValor(String.valueOf(workspace.getPixBillingWebhookActive() ? 1 : 0));
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);

                op = new WorkspaceBancoOp();
                op.setCodigo(EnumConstWorkspaceSantanderRecOp.BANK_WORKSPACE_TYPE.getCodigo());
                op.setValor(workspace.getWorkspaceType());
                op.setWorkspaceBanco(wb);
                wb.getOpcoesOp().add(op);
                break;
            }
            default:
                break;
        }
        return wb;
    }

    /**
     * A workspace with no main debit account gets a null main wallet. Otherwise the wallet is
     * looked up by that account's branch and account number within the given institution.
     */
    private CarteiraCobranca getCarteiraCobranca(InstituicaoValores inst, WorkspacePay workspace) {
        if (workspace.getMainDebitAccount() == null) {
            return null;
        }
        return serviceCarteiraCobranca.get(
                workspace.getMainDebitAccount().getBranchNumber(), workspace.getMainDebitAccount().getAccountNumber(),
                inst, EnumConstSituacaoCobranca.SIMPLES);
    }

    /**
     * The bank's covenant numbers are copied into a plain list so the wallet service can search by
     * all of them at once.
     */
    private CarteiraCobranca getCarteiraCobranca(Workspace workspace, InstituicaoValores instituicaoValores) {
        List<String> convenios = new LinkedList<>();
        workspace.getCovenants().forEach(i -> convenios.add(i));
        return serviceCarteiraCobranca.getByConvenio(convenios, instituicaoValores, EnumConstSituacaoCobranca.SIMPLES);
    }

    /**
     * Builds the billing create/update request from a stored record. A workspace id is set only
     * when one is present, so a first registration sends none. The covenant list always has a
     * single element, the main wallet's covenant number, so carteiraPrincipal must not be null.
     */
    protected WorkspaceParams createWorkspaceParams(WorkspaceBanco workspace, BankToken token) throws BankException, BankNotSupportedException {
        WorkspaceParams params = new WorkspaceParams(token);
        params.setDescription(workspace.getDescricao());
        params.setWebhookURL(workspace.getWebhookURL());
        if (ToolMethods.isStrWithData(workspace.getWorkspaceBancoId())) {
            params.setWorkspaceId(workspace.getWorkspaceBancoId());
        }
        params.setCovenants(ToolMethods.toList(new Object[]{workspace.getCarteiraPrincipal().getNumeroConvenioCobranca()}));
        BankType bankType = BankType.get(workspace.getInstituicaoValores().getNrBanco());
        switch (bankType) {
            case SANTANDER: {
                // The webhook flags are read back from the option rows that getWorkspace stores
                // under the same codes and turned into booleans with isAffirmative. The workspace
                // type is passed through as a string. Other bank types send only the common
                // fields.
                String value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderRecOp.BANK_PIX_WEBHOOK_ACTIVE);
                params.setPixBillingWebhookActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderRecOp.BANK_SLIP_WEBHOOK_ACTIVE);
                params.setBankSlipBillingWebhookActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderRecOp.BANK_WORKSPACE_TYPE);
                params.setWorkspaceType(value);
                break;
            }
            default:
                break;
        }
        return params;
    }

    /**
     * Builds the payments create/update request. The main debit account is filled from the main
     * wallet's account number and agency number, so carteiraPrincipal, its contaValor and the
     * agency must all be set. The workspace id is copied even when empty.
     */
    protected WorkspacePayParams createWorkspacePayParams(WorkspaceBanco workspace, BankToken token) throws BankException, BankNotSupportedException {
        WorkspacePayParams params = new WorkspacePayParams(token);
        params.setDescription(workspace.getDescricao());
        params.setMainDebitAccount(new WorkspacePayParams.Account());
        params.getMainDebitAccount().setAccountNumber(workspace.getCarteiraPrincipal().getContaValor().getNrConta());
        params.getMainDebitAccount().setBranchNumber(workspace.getCarteiraPrincipal().getContaValor().getAgenciaValor().getNrAgencia());
        params.setWebhookURL(workspace.getWebhookURL());
        params.setWorkspaceId(workspace.getWorkspaceBancoId());
        BankType bankType = BankType.get(workspace.getInstituicaoValores().getNrBanco());
        switch (bankType) {
            case SANTANDER: {
                // Eight feature flags and the workspace type are read back from the option rows
                // stored under the codes that getWorkspacePay writes, so the bank receives the
                // settings last saved locally.
                String value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_SLIP_AVAILABLE_PAYMENTS_DDA_ACTIVE);
                params.setBankSlipAvailableActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_SLIP_WEBHOOK_PAYMENTS_DDA_ACTIVE);
                params.setBankSlipAvailableWebhookActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_SLIP_PAYMENTS_ACTIVE);
                params.setBankSlipPaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_TRANSFERS_PAYMENTS_ACTIVE);
                params.setBankTransferPaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_BARCODE_PAYMENTS_ACTIVE);
                params.setBarCodePaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_PIX_PAYMENTS_ACTIVE);
                params.setPixPaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_TAXES_PAYMENTS_ACTIVE);
                params.setTaxesByFieldPaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.BANK_VEHICLE_PAYMENTS_ACTIVE);
                params.setVehicleTaxesPaymentsActive(ToolMethods.isAffirmative(value));
                value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderPagOp.WORKSPACE_TYPE);
                params.setWorkspaceType(value);
                break;
            }
            default:
                break;
        }
        return params;
    }

    /**
     * Marks the task as failed with the generic error message, then adds detail. When the bank
     * returned a response, one entry is added per error item with its own code and description.
     * When there is no response, for example if the call never completed, the joined error text is
     * added under the fixed code shown.
     */
    private void buildErrors(ProcessResult processResult, WebDTOResult dadosTarefa) {
        dadosTarefa.setStatus(EnumConstantsMentorStatus.ERRO);
        dadosTarefa.setMessage(MessagesBaseMentor.getErrorMsg("E.ERP.2013.001", new Object[]{}));
        if (processResult.getResponse() != null) {
            for (ResultItem error : processResult.getResponse().getErrors()) {
                dadosTarefa.addErroMessage(error.getCode(), error.getDescription());
            }
        } else {
            dadosTarefa.addErroMessage("XXX", processResult.getErrorsAsString());
        }
    }

    /**
     * Creates the billing workspace when the record has no bank id, and updates it otherwise.
     * Either way the id returned by the bank is copied back and the record is marked active. It
     * returns null after recording errors, which sincronizarWorkspaces takes as the signal to stop
     * without saving.
     */
    private WorkspaceBanco registraAtualizaWorkspace(ProcessResult<BankCredentials, BankToken> token, WorkspaceBanco workspace) throws BankException, BankNotSupportedException {
        WorkspaceParams params = createWorkspaceParams(workspace, token.getResult());
        if (!ToolMethods.isStrWithData(workspace.getWorkspaceBancoId())) {
            ProcessResult<WorkspaceParams, Workspace> processResult = facRec.create(params);
            if (!processResult.isOk()) {
                buildErrors(processResult, dadosTarefa);
                return null;
            }
            workspace.setWorkspaceBancoId(processResult.getResult().getWorkspaceId());
            workspace.setAtivo((short) 1);
        } else {
            ProcessResult<WorkspaceParams, Workspace> processResult = facRec.update(params);
            if (!processResult.isOk()) {
                buildErrors(processResult, dadosTarefa);
                return null;
            }
            workspace.setWorkspaceBancoId(processResult.getResult().getWorkspaceId());
            workspace.setAtivo((short) 1);
        }
        return workspace;
    }

    /**
     * Registers one Pix webhook per dynamic bank key of the main wallet's account, all pointing at
     * the workspace's webhook URL. Nothing happens unless the stored Pix webhook option is
     * affirmative. A token failure only records errors, while a failed webhook creation throws, so
     * keys handled before the failing one stay registered at the bank and later keys are never
     * attempted.
     */
    private void registerWebhookPix(BankCredentials credentials, WorkspaceBanco workspace) throws BankException, BankNotSupportedException, ExceptionInvalidData {
        String value = helperWorkspace.getProperty(workspace.getOpcoesOp(), (EnumOpDinamicasInterface) EnumConstWorkspaceSantanderRecOp.BANK_PIX_WEBHOOK_ACTIVE);
        if (!ToolMethods.isAffirmative(value)) {
            return;
        }
        ProcessResult<BankCredentials, BankToken> token = facPix.getToken(credentials);
        if (!token.isOk()) {
            buildErrors(token, dadosTarefa);
            return;
        }
        for (ContaValoresChavesBanc chave : workspace.getCarteiraPrincipal().getContaValor().getChavesDinamicas()) {
            WebhookPixParam params = new WebhookPixParam();
            params.setDictKey(chave.getChaveBancaria());
            params.setWebHookUrl(workspace.getWebhookURL());
            ProcessResult<WebhookPixListParam, WebhookPix> result = facPix.createWebhook(token.getResult(), params);
            if (!result.isOk()) {
                throw new ExceptionInvalidData("E.ERP.2013.002", new Object[]{result.getErrorsAsString()});
            }
        }

    }

}
