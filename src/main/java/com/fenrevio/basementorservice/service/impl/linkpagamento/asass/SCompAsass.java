/*
 * Connects the application's payment links to the Asaas gateway. Each operation first finds the
 * Asaas third-party configuration that lists the company, and turns its values into connection
 * parameters. It then calls the Asaas client to create, read or delete a charge, or to create or
 * read a customer. Synchronization and webhook events pass the remote payment data to a new
 * AuxAsassProcessaEventosPagamento, along with the value account named in that same configuration.
 */
package com.fenrevio.basementorservice.service.impl.linkpagamento.asass;

import com.fenrevio.basementor.constants.enums.configservicosterceiros.EnumConstConfigServicosTerceiros;
import com.fenrevio.basementor.constants.enums.configservicosterceiros.impl.ConstantsAsaas;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstFormaPagamentoLinkPagamento;
import com.fenrevio.basementor.constants.enums.linkpagamento.EnumConstStatusLinkPagamento;
import com.fenrevio.basementor.constants.enums.linkpagamento.asass.EnumConstAmbienteAsass;
import com.fenrevio.basementor.model.vo.ConfigServicosTerceiros;
import com.fenrevio.basementor.model.vo.ContaValores;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorclientwebservices.asass.impl.AsassCustomer;
import com.fenrevio.basementorclientwebservices.asass.impl.AsassPayment;
import com.fenrevio.basementorclientwebservices.asass.model.AsassConnectionParams;
import com.fenrevio.basementorclientwebservices.asass.model.customer.DTOAsassCustomer;
import com.fenrevio.basementorclientwebservices.asass.model.payment.DTOAsassPayment;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.EnumExcepLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.linkpagamento.ExceptionLinkPagamento;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.helpers.impl.baixatitulos.HelperBaixaTitulos;
import com.fenrevio.basementorservice.helpers.impl.configservicosterceiros.HelperConfigServicosTerceiros;
import com.fenrevio.basementorservice.service.impl.baixatitulo.SCompBaixaTituloLancamentoGerenciais;
import com.fenrevio.basementorservice.service.impl.conciliacaobancaria.components.SCompGerarMovimentoFinanceiro;
import com.fenrevio.basementorservice.service.impl.configservicosterceiros.ServiceConfigServicosTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.contavalores.ServiceContaValoresImpl;
import com.fenrevio.basementorservice.service.impl.empresafinanceiro.ServiceEmpresaFinanceiroImpl;
import com.fenrevio.basementorservice.service.impl.grupodebaixa.ServiceGrupoDeBaixaImpl;
import com.fenrevio.basementorservice.service.impl.linkpagamento.ServiceLinkPagamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.vo.linkpagamento.asass.DTOAsassPaymentWebhook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SCompAsass extends BaseMethods {

    private final ServicePessoaImpl servicePessoa;
    private final ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros;
    private final HelperConfigServicosTerceiros helperConfigServicosTerceiros;
    /**
     * This field and the six after it are used only to build the payment-event processor in
     * getProcessoPagamento. The other four dependencies are called directly by this class.
     */
    private final HelperBaixaTitulos helperBaixaTitulos;
    private final ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciais;
    private final ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras;
    private final ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro;
    private final SCompBaixaTituloLancamentoGerenciais sCompBaixaTituloLancamentoGerenciais;
    private final SCompGerarMovimentoFinanceiro sCompGerarMovimentoFinanceiro;
    private final ServiceGrupoDeBaixaImpl serviceGrupoBaixa;
    private final ServiceContaValoresImpl serviceContaValores;

    public SCompAsass(ServicePessoaImpl servicePessoa, ServiceConfigServicosTerceirosImpl serviceConfigServicosTerceiros,
                      HelperConfigServicosTerceiros helperConfigServicosTerceiros, HelperBaixaTitulos helperBaixaTitulos,
                      ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciais, ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceiras,
                      ServiceEmpresaFinanceiroImpl serviceEmpresaFinanceiro, SCompBaixaTituloLancamentoGerenciais sCompBaixaTituloLancamentoGerenciais,
                      SCompGerarMovimentoFinanceiro sCompGerarMovimentoFinanceiro, ServiceGrupoDeBaixaImpl serviceGrupoBaixa,
                      ServiceContaValoresImpl serviceContaValores) {
        this.servicePessoa = servicePessoa;
        this.serviceConfigServicosTerceiros = serviceConfigServicosTerceiros;
        this.helperConfigServicosTerceiros = helperConfigServicosTerceiros;
        this.helperBaixaTitulos = helperBaixaTitulos;
        this.serviceOpcoesGerenciais = serviceOpcoesGerenciais;
        this.serviceOpcoesFinanceiras = serviceOpcoesFinanceiras;
        this.serviceEmpresaFinanceiro = serviceEmpresaFinanceiro;
        this.sCompBaixaTituloLancamentoGerenciais = sCompBaixaTituloLancamentoGerenciais;
        this.sCompGerarMovimentoFinanceiro = sCompGerarMovimentoFinanceiro;
        this.serviceGrupoBaixa = serviceGrupoBaixa;
        this.serviceContaValores = serviceContaValores;
    }

    /**
     * Returns vo unchanged when it is null or has no synchronization code, and returns null when
     * Asaas gives back no payment for the code. The configuration is looked up once and reused for
     * both the connection parameters and the value account, so the company's configuration is
     * scanned only once.
     */
    public LinkPagamento sincronizarLinkPagamento(LinkPagamento vo) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionLinkPagamento {
        if (isNotNull(vo) && isStrWithData(vo.getCodigoSincronizacao())){
            ConfigServicosTerceiros config = getConfiguracaoAsass(vo.getEmpresa());
            DTOAsassPayment dto = new AsassPayment(getParametros(config, vo.getEmpresa())).listarPagamento(vo.getCodigoSincronizacao());
            if (isNotNull(dto)){
                return getProcessoPagamento().processarPagamento(vo, dto, getContaValores(config, vo.getEmpresa()));
            } else {
                return null;
            }
        }
        return vo;
    }

    /**
     * Does the same as sincronizarLinkPagamento, but uses the payload delivered by the webhook
     * instead of fetching the payment. A link without a synchronization code is ignored, and the
     * processor's returned link is discarded.
     */
    public void processarEventoWebhook(LinkPagamento vo, DTOAsassPaymentWebhook dtoEvento) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionLinkPagamento {
        if (isNotNull(vo) && isStrWithData(vo.getCodigoSincronizacao())){
            ConfigServicosTerceiros config = getConfiguracaoAsass(vo.getEmpresa());
            getProcessoPagamento().processarPagamento(vo, dtoEvento, getContaValores(config, vo.getEmpresa()));
        }
    }

    /**
     * A null response from the gateway is treated as a failed charge creation. Otherwise the
     * response is copied into vo, or into a new link if vo is null.
     */
    public LinkPagamento gerarPagamento(LinkPagamento vo, Empresa empresa) throws ExceptionValidacaoDados, ExceptionLinkPagamento {
        DTOAsassPayment dto = new AsassPayment(getParametros(null, empresa)).gerarPagamento(vo, empresa);
        if (isNull(dto)) {
            throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.ERRO_CRIAR_COBRANCA_ASASS);
        } else {
            return buildLinkPagamento(vo, dto, empresa);
        }
    }

    /**
     * Removes only the remote charge, and only when the link has a synchronization code; the local
     * LinkPagamento is not changed here.
     */
    public void excluirPagamento(LinkPagamento vo, Empresa empresa) throws ExceptionValidacaoDados, ExceptionLinkPagamento {
        if (isNotNull(vo) && isStrWithData(vo.getCodigoSincronizacao())){
            new AsassPayment(getParametros(null, empresa)).deletarPagamento(vo.getCodigoSincronizacao());
        }
    }

    /**
     * Creation date and company are set only on a newly created link; an existing vo keeps its
     * own. Every call resets the link to an unpaid state: status awaiting payment, received
     * amount, applied discount and fee at zero, and payment and credit dates cleared.
     */
    private LinkPagamento buildLinkPagamento(LinkPagamento vo, DTOAsassPayment dto, Empresa empresa) {
        if (isNull(vo)) {
            vo = new LinkPagamento();
            vo.setDataCadastro(new Date());
            vo.setEmpresa(empresa);
        }
        vo.setCodigoSincronizacao(dto.getId());
        vo.setLinkPagamento(dto.getInvoiceUrl());
        vo.setStatus(EnumConstStatusLinkPagamento.AGUARDANDO_PAGAMENTO.getEnumId());
        vo.setValorTotal(dto.getValue());
        // The discount comes from the nested discount object of the response, not from a flat
        // field.
        vo.setDesconto(dto.getDiscount().getValue());
        vo.setValorRecebido(0.0);
        vo.setDescontoAplicado(0.0);
        vo.setTarifa(0.0);
        vo.setDataVencimento(ToolDate.asDate(dto.getDueDate()));
        vo.setDataPagamento(null);
        vo.setDataCredito(null);
        // The Asaas billing type is used as the key into the local payment-method enum, and its id
        // is stored.
        vo.setFormaPagamento(EnumConstFormaPagamentoLinkPagamento.getByChave(dto.getBillingType()).getEnumId());
        return vo;
    }

    /**
     * The person is loaded before any remote call, so an unknown identifier raises
     * ExceptionObjNotFound without contacting Asaas.
     */
    public DTOAsassCustomer cadastrarCliente(Long identificadorPessoa, Empresa empresa) throws ExceptionLinkPagamento, ExceptionObjNotFound, ExceptionValidacaoDados {
        Pessoa pessoa = servicePessoa.getOrThrow(identificadorPessoa);
        AsassConnectionParams params = this.getParametros(null, empresa);
        return new AsassCustomer(params).createAsassCustomer(pessoa, empresa);
    }

    /**
     * Queries Asaas directly with the local person identifier; the person is not loaded locally
     * first.
     */
    public DTOAsassCustomer getCliente(Long identificadorPessoa, Empresa empresa) throws ExceptionLinkPagamento, ExceptionObjNotFound, ExceptionValidacaoDados {
        AsassConnectionParams params = this.getParametros(null, empresa);
        return new AsassCustomer(params).getAsassCustomer(identificadorPessoa);
    }

    /**
     * When config is null, it is resolved from the company, so callers without a configuration
     * pass null. Each setting read builds a new helper over the same configuration.
     */
    private AsassConnectionParams getParametros(ConfigServicosTerceiros config, Empresa empresa) throws ExceptionLinkPagamento {
        if (isNull(config)) {
            config = this.getConfiguracaoAsass(empresa);
        }
        String chaveAcesso = helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.CHAVE_ACESSO.getChave());
        String desabilitarEnvioNot = helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.DESABILITAR_ENVIO_NOTIFICACOES_CLIENTE_CADASTRADO.getChave());
        String producao = helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.PRODUCAO.getChave());
        helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.TOKEN_AUTENTICACAO_WEB_HOOK.getChave());
        helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.UTILIZAR_TOKEN_AUTENTICACAO_WEB_HOOK.getChave());
        // The production setting selects the environment, which supplies the base URL; the sandbox
        // flag passed on is true only when that environment is SANDBOX.
        EnumConstAmbienteAsass ambiente = EnumConstAmbienteAsass.get(producao);
        // The disable-notifications setting must parse as a short, such as "0" or "1"; a missing
        // or non-numeric value makes Short.valueOf throw NumberFormatException.
        return new AsassConnectionParams(ambiente.getUrl(), chaveAcesso, empresa.getIdentificador(), isEquals(ambiente, EnumConstAmbienteAsass.SANDBOX), isAffimative(Short.valueOf(desabilitarEnvioNot)));
    }

    /**
     * The value-account id comes from the configuration and must pass ToolString.isALongNumber
     * before being parsed, so a value like "abc" fails with ERRO_ID_CONTA_VALORES_INVALIDO. A
     * numeric id that has no stored account fails in getOrThrow instead.
     */
    private ContaValores getContaValores(ConfigServicosTerceiros config, Empresa empresa) throws ExceptionValidacaoDados, ExceptionObjNotFound, ExceptionLinkPagamento {
        if (isNull(config)) {
            config = getConfiguracaoAsass(empresa);
        }
        String idContaValor = helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.ID_CONTA_VALOR.getChave());
        if (!ToolString.isALongNumber(idContaValor)) {
            throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.ERRO_ID_CONTA_VALORES_INVALIDO);
        }
        return serviceContaValores.getOrThrow(Long.valueOf(idContaValor));
    }

    /**
     * Scans every Asaas integration configuration in list order and returns the first one whose
     * company list contains this company. For example, "3;7;12" matches company 7, but "17" does
     * not, because the ids are compared as whole strings. If no configuration matches, including
     * when the list is empty, ERRO_CONFIGURACAO_ASASS_NAO_CADASTRADA_EMPRESA is thrown.
     */
    private ConfigServicosTerceiros getConfiguracaoAsass(Empresa empresa) throws ExceptionLinkPagamento {
        List<ConfigServicosTerceiros> configs = serviceConfigServicosTerceiros.getList(EnumConstConfigServicosTerceiros.INTEGRACAO_ASAAS);
        for (ConfigServicosTerceiros config : configs) {
            // ids of the companies served by this configuration, separated by ";"
            String idEmpresas = helperConfigServicosTerceiros.build(config).getValue(ConstantsAsaas.ID_EMPRESAS.getChave());
            // Entries are not trimmed, so "3; 7" yields " 7" and would not match company 7.
            List<String> ids = new ArrayList<>(Arrays.asList(idEmpresas.split(";")));
            if (ids.contains(String.valueOf(empresa.getIdentificador()))) {
                return config;
            }
        }
        throw new ExceptionLinkPagamento(EnumExcepLinkPagamento.ERRO_CONFIGURACAO_ASASS_NAO_CADASTRADA_EMPRESA);
    }

    /**
     * Builds a new processor on every call. ServiceLinkPagamentoImpl is fetched through getBean
     * each time rather than being held in a constructor-injected field.
     */
    private AuxAsassProcessaEventosPagamento getProcessoPagamento() {
        return new AuxAsassProcessaEventosPagamento(
                helperBaixaTitulos, serviceOpcoesGerenciais, serviceOpcoesFinanceiras,
                getBean(ServiceLinkPagamentoImpl.class), serviceEmpresaFinanceiro, sCompBaixaTituloLancamentoGerenciais,
                sCompGerarMovimentoFinanceiro, serviceGrupoBaixa
        );
    }

}
