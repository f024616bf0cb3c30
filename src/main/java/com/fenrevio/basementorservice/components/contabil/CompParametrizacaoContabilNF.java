/*
 * Resolves the debit, credit and gerencial accounts for a fiscal note item and returns them in a
 * DadosContas. The two public entry points, one for the company's own notes and one for
 * third-party notes (also offered as a DTO), start from the product's gerencial account. They
 * return early unless both a product and a fiscal model with contabilization option 1 are given.
 * Otherwise they look up a ParametrizacaoCtbModFiscal through service.get and pass it to
 * getPlanosContaSaida or getPlanosContaEntrada. Those load the parametrization's account package
 * into helperPacotePlanoConta with build before reading accounts and flags, then apply product and
 * partner fallbacks.
 */
package com.fenrevio.basementorservice.components.contabil;

import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags.EnumConstPacotePCDocFiscaisFlags;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.basementorservice.service.impl.planocontagerencial.ServicePlanoContaGerencialImpl;
import com.fenrevio.basementorservice.service.impl.unidadefatfornecedor.ServiceUnidadeFatFornecedorImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.planoconta.DTODadosContas;
import com.fenrevio.touchvomodel.vo.planoconta.DTOPlanoContaRes;
import com.fenrevio.touchvomodel.vo.planocontagerencial.DTOPlanoContaGerencialRes;

import org.springframework.stereotype.Component;

@Component
public class CompParametrizacaoContabilNF {

    /**
     * Plano-conta component used to find a partner's own account for a given company.
     */
    final SCompPlanoConta scPlanoConta;
    final ServiceParametrizacaoCtbModFiscalImpl service;
    final ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl;
    final ServicePlanoContaImpl servicePlanoConta;
    final ServicePlanoContaGerencialImpl servicePlanoContaGer;
    final HelperPacotePlanoConta helperPacotePlanoConta;

    public CompParametrizacaoContabilNF(SCompPlanoConta scPlanoConta,
                                        ServiceParametrizacaoCtbModFiscalImpl service,
                                        ServiceUnidadeFatFornecedorImpl serviceUnidadeFatFornecedorImpl,
                                        ServicePlanoContaImpl servicePlanoConta,
                                        ServicePlanoContaGerencialImpl servicePlanoContaGer,
                                        HelperPacotePlanoConta helperPacotePlanoConta) {
        this.scPlanoConta = scPlanoConta;
        this.service = service;
        this.serviceUnidadeFatFornecedorImpl = serviceUnidadeFatFornecedorImpl;
        this.servicePlanoConta = servicePlanoConta;
        this.servicePlanoContaGer = servicePlanoContaGer;
        this.helperPacotePlanoConta = helperPacotePlanoConta;
    }

    /**
     * Own-note path, where the CFOP picks the counterparty. A purchase CFOP uses the entry rules
     * with the supplier unit of the client's person. A purchase-return CFOP uses the saída rules
     * with that supplier's account. Anything else, including a null cfop, uses the saída rules
     * with the client's account.
     */
    public DadosContas getPlanoContasNfPropria(ModeloFiscal modeloFiscal,
                                               Produto produto, UnidadeFatCliente unidadeFatCliente,
                                               NaturezaOperacao nat, Empresa empresa,
                                               CategoriaPessoa categoriaPessoa,
                                               OpcoesContabeis opcoesContabeis, Cfop cfop) throws ExceptionParametrizacao, ExceptionInvalidData {
        // With a null product the result has all four fields null.
        DadosContas dados = new DadosContas();
        UnidadeFatFornecedor unidadeFatFornecedor;
        PlanoConta planoContaFornecedor;
        PlanoConta planoContaCliente;
        if (produto == null) {
            return dados;
        }
        // Set before the fiscal-model checks so that the early returns still carry the product's
        // gerencial account.
        dados.setPcGerencial(produto.getPlanoContaGerencial());

        PlanoConta pcFornecedor = null;
        // With no fiscal model, as in the third-party path, only the product's gerencial account
        // is returned.
        if (modeloFiscal == null) {
            return dados;
        }
        // Only opcaoContabilizacao 1 goes on to the parametrization lookup; for any other value
        // the result keeps only the gerencial account.
        if (!ToolMethods.isEquals(modeloFiscal.getOpcaoContabilizacao(), (short) 1)) {
            return dados;
        }
        // From here on, unidadeFatCliente, its pessoa, endereco and cidade, and its cliente must
        // be non-null, or these chained calls throw NullPointerException. The state (UF) of the
        // client's city and the client classification are part of the lookup key.
        ParametrizacaoCtbModFiscal parametrizacao = service.get(
                modeloFiscal,
                nat,
                produto.getSubEspecie(),
                empresa,
                categoriaPessoa,
                opcoesContabeis,
                unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf(),
                unidadeFatCliente.getCliente().getClassificacaoClientes());
        // A missing parametrization is an error, reported with the lookup keys except the state.
        if (parametrizacao == null) {
            throw new ExceptionParametrizacao("E.ERP.0983.002", new Object[]{nat, modeloFiscal, produto.getSubEspecie(), empresa, categoriaPessoa, unidadeFatCliente.getCliente().getClassificacaoClientes()});
        }
        if (cfop != null && ToolMethods.isAffirmative(cfop.getCfopCompra())) {
            //Entradas.
            unidadeFatFornecedor = serviceUnidadeFatFornecedorImpl.findUnidadeFatByPessoa(unidadeFatCliente.getPessoa());
            // The supplier unit was looked up by the client unit's person, so a purchase note
            // needs a supplier unit for that same person; otherwise this fails with
            // E.ERP.0983.003.
            if (unidadeFatFornecedor == null) {
                throw new ExceptionParametrizacao("E.ERP.0983.003", new Object[]{unidadeFatCliente.getPessoa()});
            }
            return getPlanosContaEntrada(parametrizacao, produto, unidadeFatFornecedor, modeloFiscal, empresa);
        } else if (cfop != null && ToolMethods.isAffirmative(cfop.getCfopDevolucaoCompra())) {
            unidadeFatFornecedor = serviceUnidadeFatFornecedorImpl.findUnidadeFatByPessoa(unidadeFatCliente.getPessoa());
            if (unidadeFatFornecedor == null) {
                throw new ExceptionParametrizacao("E.ERP.0983.004", new Object[]{unidadeFatCliente.getPessoa()});
            }
            // For a purchase return, the supplier's account for this company becomes the fallback
            // for both sides in getPlanosContaSaida.
            planoContaFornecedor = scPlanoConta.getPlanoConta(unidadeFatFornecedor.getFornecedor(), empresa);
            return getPlanosContaSaida(parametrizacao, planoContaFornecedor, produto, modeloFiscal);
        } else {
            // A null cfop, or one with neither flag set, makes the client's account for this
            // company the fallback.
            planoContaCliente = scPlanoConta.getPlanoConta(unidadeFatCliente.getCliente(), empresa);
        }
        return getPlanosContaSaida(parametrizacao, planoContaCliente, produto, modeloFiscal);
    }

    /**
     * Saída rules start from the package's debtor and creditor accounts. The product's account
     * replaces either one whenever that side carries the RESPEITAR_PLANO_CONTA_PARAM_PROD flag,
     * and a side that is still null falls back to the partner account. For example, package credit
     * A with the flag set and a product with no account gives null, which then becomes
     * pcClienteFornecedor; without the flag, A is kept.
     */
    private DadosContas getPlanosContaSaida(ParametrizacaoCtbModFiscal parametrizacao,
                                            PlanoConta pcClienteFornecedor, Produto produto,
                                            ModeloFiscal modeloFiscal) throws ExceptionParametrizacao {
        PlanoContaGerencial pcGerencial;
        // build must run before getPlanoConta and hasFlag so those reads refer to this
        // parametrization's package.
        helperPacotePlanoConta.build(parametrizacao.getPacotePlanoConta());
        PlanoConta planoContaDeb = helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR.getKey());
        PlanoConta planoContaCred = helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR.getKey());

        if (helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey())) {
            planoContaCred = produto.getPlanoConta();
        }
        if (planoContaCred == null) {
            planoContaCred = pcClienteFornecedor;
        }
        if (helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey())) {
            planoContaDeb = produto.getPlanoConta();
        }
        if (planoContaDeb == null) {
            planoContaDeb = pcClienteFornecedor;
        }
        // The gerencial account comes from the parametrization first, then from the product; with
        // neither, the call fails with E.ERP.0983.005 rather than returning a partial result.
        if (parametrizacao.getPlanoContaGerencial() != null) {
            pcGerencial = parametrizacao.getPlanoContaGerencial();
        } else {
            pcGerencial = produto.getPlanoContaGerencial();
        }
        if (pcGerencial == null) {
            throw new ExceptionParametrizacao("E.ERP.0983.005", new Object[]{modeloFiscal, produto});
        }
        return new DadosContas(planoContaDeb, planoContaCred, pcGerencial, parametrizacao);
    }

    /**
     * DTO form of getPlanoContasNfTerceiros: each account is converted with its service's
     * buildToDTO, and the parametrization is not carried over. In the early-return cases, the
     * debit and credit accounts handed to buildToDTO are null.
     */
    public DTODadosContas getDtoPlanoContasNfTerceiros(ModeloFiscal modeloFiscal,
                                                       Produto produto,
                                                       UnidadeFatFornecedor unidadeFatFornecedor,
                                                       NaturezaOperacao nat, Empresa empresa,
                                                       OpcoesContabeis opcoesContabeis) throws ExceptionParametrizacao, ExceptionInvalidData {
        DadosContas dados = getPlanoContasNfTerceiros(modeloFiscal, produto, unidadeFatFornecedor,
                nat, empresa, opcoesContabeis);
        if (dados != null) {
            DTODadosContas returned = new DTODadosContas();
            returned.setPlanoContaDeb(servicePlanoConta.buildToDTO(dados.getPlanoContaDeb(), DTOPlanoContaRes.class));
            returned.setPlanoContaCred(servicePlanoConta.buildToDTO(dados.getPlanoContaCred(), DTOPlanoContaRes.class));
            returned.setPcGerencial(servicePlanoContaGer.buildToDTO(dados.getPcGerencial(), DTOPlanoContaGerencialRes.class));
            return returned;
        } else {
            return null;
        }
    }

    /**
     * Third-party path, always treated as an entry. It applies the same product, fiscal-model and
     * option checks as the own-note path, takes the lookup key from the supplier unit and always
     * finishes in getPlanosContaEntrada.
     */
    public DadosContas getPlanoContasNfTerceiros(ModeloFiscal modeloFiscal, Produto produto,
                                                 UnidadeFatFornecedor unidadeFatFornecedor,
                                                 NaturezaOperacao nat, Empresa empresa,
                                                 OpcoesContabeis opcoesContabeis) throws ExceptionParametrizacao, ExceptionInvalidData {
        DadosContas dados = new DadosContas();
        if (produto == null) {
            return dados;
        }
        dados.setPcGerencial(produto.getPlanoContaGerencial());

        if (modeloFiscal == null) {
            return dados;
        }
        if (!ToolMethods.isEquals(modeloFiscal.getOpcaoContabilizacao(), (short) 1)) {
            return dados;
        }
        // The unit's own category wins, and the supplier's category is used only when the unit has
        // none. The chosen value is both a lookup key and part of the error message.
        CategoriaPessoa categoriaPessoa = unidadeFatFornecedor.getCategoriaPessoa();
        if (categoriaPessoa == null) {
            categoriaPessoa = unidadeFatFornecedor.getFornecedor().getCategoriaPessoa();
        }
        // Unlike the own-note path, the classification comes from the supplier's
        // classificacaoPessoa and the state from the supplier person's city, so those objects must
        // be non-null.
        ParametrizacaoCtbModFiscal parametrizacao = service.get(
                modeloFiscal,
                nat,
                produto.getSubEspecie(),
                empresa,
                categoriaPessoa,
                opcoesContabeis,
                unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf(),
                unidadeFatFornecedor.getFornecedor().getClassificacaoPessoa());
        if (parametrizacao == null) {
            // Here the text is resolved through MessagesBaseMentor.getMsg with all seven keys,
            // including the state, and passed on with an empty argument array.
            throw new ExceptionParametrizacao(MessagesBaseMentor.getMsg("E.PARAM.000001",
                    new Object[]{
                            nat,
                            modeloFiscal,
                            produto.getSubEspecie(),
                            empresa,
                            categoriaPessoa,
                            unidadeFatFornecedor.getFornecedor().getClassificacaoPessoa(),
                            unidadeFatFornecedor.getPessoa().getEndereco().getCidade().getUf()}), new Object[0]);
        }
        return getPlanosContaEntrada(
                parametrizacao, produto,
                unidadeFatFornecedor,
                modeloFiscal,
                empresa);
    }


    /**
     * Entry rules differ from the saída rules: a package account is kept whenever present, and the
     * product's account fills a missing side only when that side has the
     * RESPEITAR_PLANO_CONTA_PARAM_PROD flag. The credit side then falls back to the supplier's
     * account for this company. The debit side has no partner fallback and can reach the result as
     * null.
     */
    private DadosContas getPlanosContaEntrada(ParametrizacaoCtbModFiscal parametrizacao,
                                              Produto produto,
                                              UnidadeFatFornecedor unidadeFatFornecedor, ModeloFiscal modeloFiscal, Empresa empresa) throws ExceptionParametrizacao, ExceptionInvalidData {
        PlanoContaGerencial pcGerencial;
        helperPacotePlanoConta.build(parametrizacao.getPacotePlanoConta());
        PlanoConta planoContaDeb = helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR.getKey());
        PlanoConta planoContaCred = helperPacotePlanoConta.getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR.getKey());

        // Example: package credit null, flag set and product account P gives P; package credit A
        // with the flag set keeps A.
        if (planoContaCred == null && helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey())) {
            planoContaCred = produto.getPlanoConta();
        }
        if (planoContaCred == null) {
            // Looked up only when neither the package nor a flagged product gives a credit
            // account.
            planoContaCred = scPlanoConta.getPlanoConta(unidadeFatFornecedor.getFornecedor(), empresa);
        }
        if (planoContaDeb == null && helperPacotePlanoConta.hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey())) {
            planoContaDeb = produto.getPlanoConta();
        }
        if (planoContaDeb == null) {
            planoContaDeb = null;
        }
        // Same gerencial precedence and E.ERP.0983.005 failure as in getPlanosContaSaida.
        if (parametrizacao.getPlanoContaGerencial() != null) {
            pcGerencial = parametrizacao.getPlanoContaGerencial();
        } else {
            pcGerencial = produto.getPlanoContaGerencial();
        }
        if (pcGerencial == null) {
            throw new ExceptionParametrizacao("E.ERP.0983.005", new Object[]{modeloFiscal, produto});
        }
        return new DadosContas(planoContaDeb, planoContaCred, pcGerencial, parametrizacao);
    }

    /**
     * Result holder: the no-argument constructor serves the early returns, which fill only
     * pcGerencial. The four-argument constructor serves fully resolved cases, where the
     * parametrization is kept alongside the accounts.
     */
    public static class DadosContas {
        private PlanoConta planoContaDeb;
        private PlanoConta planoContaCred;
        private PlanoContaGerencial pcGerencial;
        private ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal;

        public DadosContas() {
        }

        public DadosContas(PlanoConta planoContaDeb, PlanoConta planoContaCred, PlanoContaGerencial pcGerencial, ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal) {
            this.planoContaDeb = planoContaDeb;
            this.planoContaCred = planoContaCred;
            this.pcGerencial = pcGerencial;
            this.parametrizacaoCtbModFiscal = parametrizacaoCtbModFiscal;
        }

        public PlanoConta getPlanoContaDeb() {
            return planoContaDeb;
        }

        public void setPlanoContaDeb(PlanoConta planoContaDeb) {
            this.planoContaDeb = planoContaDeb;
        }

        public PlanoConta getPlanoContaCred() {
            return planoContaCred;
        }

        public void setPlanoContaCred(PlanoConta planoContaCred) {
            this.planoContaCred = planoContaCred;
        }

        public PlanoContaGerencial getPcGerencial() {
            return pcGerencial;
        }

        public void setPcGerencial(PlanoContaGerencial pcGerencial) {
            this.pcGerencial = pcGerencial;
        }

        public ParametrizacaoCtbModFiscal getParametrizacaoCtbModFiscal() {
            return parametrizacaoCtbModFiscal;
        }

        public void setParametrizacaoCtbModFiscal(ParametrizacaoCtbModFiscal parametrizacaoCtbModFiscal) {
            this.parametrizacaoCtbModFiscal = parametrizacaoCtbModFiscal;
        }
    }


}
