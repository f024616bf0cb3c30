/*
 * Builds the accounting batch for a NotaFiscalPropria. gerarLancamentos stores the note and
 * options, then contabilizarNota opens the batch and adds the ICMS adjustment entries. It then
 * runs contabilizarItem for each item whose fiscal model is marked for posting. For each item, a
 * ParametrizacaoCtbModFiscal chosen by fiscal model, operation nature, product sub-species,
 * company, category, state, classification and options names an account package. The inherited
 * helper is built from that package and answers every account, flag and history lookup for that
 * item. Item entries collect in one list that goes into the batch in a single call at the end.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.constants.enums.lancamentocontabil.ConstEnumOrigemLoteContabil;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.historicos.EnumConstPacoteHistDocFiscaisCTe;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.planosconta.EnumConstPacotePCDocFiscais;
import com.fenrevio.basementor.constants.enums.pacoteplanoconta.tags.EnumConstPacotePCDocFiscaisFlags;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.DadosFiscaisUF;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbModFiscal;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDadosRuntime;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.historicopadrao.CompHistoricoPadrao;
import com.fenrevio.basementorservice.helpers.impl.pacoteplanoconta.HelperPacotePlanoConta;
import com.fenrevio.basementorservice.service.impl.dadosfiscaisuf.ServiceDadosFiscaisUFImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.SCompCriacaoLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.SCompCriacaoLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbmodfiscal.ServiceParametrizacaoCtbModFiscalImpl;
import com.fenrevio.basementorservice.service.impl.paramhistoricolancctb.ServiceParamHistoricoLancCtbItem;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Spring component with no access modifier, so only classes in this package can refer to it
 * directly; its one instance keeps per-call state in the two fields below.
 */
@Component
class CompLancamentosSaidasFiscais extends CompLancBaseDocsFiscais {

    /**
     * Finds the parameter record for each item; the record's account package drives every account
     * lookup in contabilizarItem.
     */
    final ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl;
    /**
     * Read only by the DIFAL destino and fundo pobreza blocks, and only when a
     * RESPEITAR_PLANO_CONTA_PARAM_DIFAL flag is set on one of their sides.
     */
    final ServiceDadosFiscaisUFImpl serviceDadosFiscaisUF;
    /**
     * Used only inside getPlanoContaIPI to fetch the client's own account for the note's company.
     */
    final SCompPlanoConta scPlanoConta;

    /**
     * These hold the note and options of the current call. contabilizarItem and getPlanoContaIPI
     * read these fields instead of taking them as parameters, so gerarLancamentos must set both
     * before anything else runs. It is synchronized, because this one bean serves every caller.
     */
    private NotaFiscalPropria notaFiscalPropria;
    private OpcoesContabeis opcoesContabeis;

    /**
     * Six collaborators go to CompLancBaseDocsFiscais, whose members helperLoteContabil,
     * compHistoricoPadrao, helperLancamento and getHelperPC() are used below; the other three are
     * kept in this class.
     */
    public CompLancamentosSaidasFiscais(
            ServiceParametrizacaoCtbModFiscalImpl serviceParametrizacaoCtbModFiscalImpl,
            ServiceDadosFiscaisUFImpl serviceDadosFiscaisUF,
            SCompPlanoConta scPlanoConta,
            HelperPacotePlanoConta helperPC,
            SCompCriacaoLoteContabilImpl helperLoteContabil,
            ServiceParamHistoricoLancCtbItem serviceParamHistorico,
            InterfaceStaticObjects sharedData,
            CompHistoricoPadrao compHistoricoPadrao,
            SCompCriacaoLancamentoImpl scompCriacaoLancamento) {
        super(helperPC, helperLoteContabil, serviceParamHistorico, sharedData, compHistoricoPadrao, scompCriacaoLancamento);
        this.serviceParametrizacaoCtbModFiscalImpl = serviceParametrizacaoCtbModFiscalImpl;
        this.serviceDadosFiscaisUF = serviceDadosFiscaisUF;
        this.scPlanoConta = scPlanoConta;

    }

    /**
     * The fields must be assigned before contabilizarNota runs, because every later step reads the
     * note and options from them rather than from parameters. They still hold this note after
     * return, so each call overwrites both. If an item has no parameter record, the call ends with
     * ExceptionValidacaoDadosRuntime. By then the ICMS adjustment entries are already in the
     * batch, but no item entries are.
     */
    public synchronized LoteContabil gerarLancamentos(NotaFiscalPropria notaFiscalPropria, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        this.notaFiscalPropria = notaFiscalPropria;
        this.opcoesContabeis = opcoesContabeis;
        return contabilizarNota();
    }

    /**
     * Order matters: the batch is obtained first, the ICMS adjustments go straight into it, and
     * only then are the items posted into a separate list. The fallback classification and
     * category are worked out once here and used for every item.
     */
    private LoteContabil contabilizarNota() throws ExceptionBase {
        /*Cria
        Lote contábil*/
        LoteContabil lote = null;
        // When the note has integration data, its batch is handed to criarLoteContabil; otherwise
        // null is passed. The batch gets the note's issue date, its company and origin
        // NOTA_PROPRIA.
        if (notaFiscalPropria.getIntegracaoNotaPropriaNotas() != null) {
            lote = notaFiscalPropria.getIntegracaoNotaPropriaNotas().getLoteContabil();
        }
        lote = helperLoteContabil.criarLoteContabil(lote, notaFiscalPropria.getDataEmissaoNota(), notaFiscalPropria.getEmpresa(), ConstEnumOrigemLoteContabil.NOTA_PROPRIA);

        /*Busca Parâmetros de contabilização*/
        UnidadeFederativa uf = notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf();
        // The note's own classification and category take precedence over the client's. Either may
        // still be null after the fallbacks below, and it is passed on as is to the parameter
        // lookup.
        ClassificacaoClientes classificacao = notaFiscalPropria.getClassificacaoCliente();
        CategoriaPessoa categoria = notaFiscalPropria.getCategoriaPessoa();

        // Falls back to the classification of the client of the billing unit.
        if (classificacao == null) {
            classificacao = notaFiscalPropria.getUnidadeFatCliente().getCliente().getClassificacaoClientes();
        }
        // Falls back to the category stored on the billing unit itself.
        if (categoria == null) {
            categoria = notaFiscalPropria.getUnidadeFatCliente().getCategoriaPessoa();
        }

        /*Adiciona AJUSTES ICMS*/
        lote.getLancamentos().addAll(new AuxLancamentosAjustesIcmsDocFiscal(compHistoricoPadrao, helperLancamento).gerarLancamentosAjustesIcmsDocFiscal(notaFiscalPropria));

        // Resolved once per note and passed to every item. It is the last argument of each tax
        // history, but the main movement history does not use it.
        String tipoDoc = MessagesBaseMentor.getBaseHistoricoLancamentos("HIST.ERP.TPDOC.001", new Object[0]);
        /*Contablização Itens*/
        List<Lancamento> lancs = new LinkedList<>();
        // Items are visited in list order, and their entries are appended in that same order.
        for (ItemNotaFiscalPropria item : notaFiscalPropria.getItensNotaPropria()) {
            // Only items whose fiscal model has opcaoContabilizacao equal to 1 produce entries;
            // any other value skips the item without notice. The item goes in twice: as the item
            // itself and as the source object for history text.
            if (isEquals(item.getModeloFiscal().getOpcaoContabilizacao(), (short) 1)) {
                contabilizarItem(lancs, item, categoria, classificacao, uf, notaFiscalPropria.getNumeroNota(), tipoDoc, notaFiscalPropria.getUnidadeFatCliente().getCliente().getPessoa(), item);
            }
        }

        // Item entries reach the batch only here. An exception on any item therefore leaves the
        // batch with only the ICMS adjustments added earlier.
        addLancamentos(lote, lancs);

        return lote;
    }

    /**
     * Appends to lancamentos every entry for one item, in a fixed order. First comes the main
     * credit and debit pair, then one entry per tax or charge that has a value, then DIFAL, fundo
     * pobreza, frete, seguro, despesa acessoria, CBS and IBS. Most accounts come from
     * getPlanoConta with the package account, the RESPEITAR_PLANO_CONTA_PARAM_PROD flag for the
     * same key, and the product's account. numeroNota, pessoa and tipoDoc feed only the tax
     * histories.
     */
    private void contabilizarItem(List<Lancamento> lancamentos, ItemNotaFiscalPropria item,
            CategoriaPessoa categoria, ClassificacaoClientes classificacao, UnidadeFederativa uf, Integer numeroNota, String tipoDoc, Pessoa pessoa, Object source) throws ExceptionInvalidData, ExceptionBase {
        /*Listar Parâmetros*/

        ParametrizacaoCtbModFiscal parametrizacao = serviceParametrizacaoCtbModFiscalImpl.get(
                item.getModeloFiscal(),
                notaFiscalPropria.getNaturezaOperacao(),
                item.getProduto().getSubEspecie(),
                notaFiscalPropria.getEmpresa(),
                categoria, opcoesContabeis, uf, classificacao);

        // No parameter matching the eight keys stops the whole note with code E.ERP.0983.001,
        // carrying those key values for the message. Being a runtime exception, it is not named in
        // the throws clause.
        if (parametrizacao == null) {
            throw new ExceptionValidacaoDadosRuntime(
                    new ExcepCodeDetail("E.ERP.0983.001",
                            new Object[]{
                                notaFiscalPropria.getNaturezaOperacao(),
                                item.getModeloFiscal(),
                                item.getProduto().getSubEspecie(),
                                notaFiscalPropria.getEmpresa(),
                                categoria,
                                notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                                item.getNotaFiscalPropria()
                            }));
        }
        // Loads the chosen parameter's package into the shared helper. Every getHelperPC()
        // account, flag and history lookup below reads from it, so this must come first, and each
        // item builds it again for its own parameter.
        getHelperPC().build(parametrizacao.getPacotePlanoConta());

        // The main pair uses the item's own accounts rather than the package: the credit goes to
        // the item's credit account and the debit to its debit account.
        PlanoConta pcDebito = item.getPlanoContaDeb();
        PlanoConta pcCredito = item.getPlanoContaCred();
        // The product's account, given to nearly every getPlanoConta call together with that key's
        // RESPEITAR_PLANO_CONTA_PARAM_PROD flag.
        PlanoConta pcProduto = item.getProduto().getPlanoConta();

        ModeloFiscal modelo = item.getModeloFiscal();
        Cliente cliente = notaFiscalPropria.getUnidadeFatCliente().getCliente();
        // The main pair and all tax amounts are read from this fiscal book line. The frete, seguro
        // and despesa acessoria amounts and the CBS and IBS objects come from the item itself.
        ItemNotaLivroFiscal itemLF = item.getItemNotaLivroFiscal();

        getHelperPC().build(parametrizacao.getPacotePlanoConta());

        // A parameter with naoContabilizarDebCred equal to 1 skips only the main pair. Every tax
        // and charge entry below is still created.
        if (!isEquals((short) 1, parametrizacao.getNaoContabilizarDebCred())) {
            /*Lançamento Débito e Crédito*/
            Double valorDebito
                    = getDouble(itemLF.getValorTotal())
                    - getDouble(itemLF.getVrIrrf())
                    - getDouble(itemLF.getVrInss())
                    - getDouble(itemLF.getVrPisSt())
                    - getDouble(itemLF.getVrCofinsSt())
                    - getDouble(itemLF.getVrContSoc())
                    - getDouble(itemLF.getVrFunrural())
                    - getDouble(itemLF.getVrLei10833())
                    - getDouble(itemLF.getVrOutros())
                    - getDouble(itemLF.getValorSestSenat())
                    - getDouble(itemLF.getValorRat())
                    - getDouble(itemLF.getValorSenar())
                    - getDouble(itemLF.getValorTaxaSanidadeAnimal());
            // The debit is the total less each withheld amount, through the rural and sanitary
            // charges. ISS comes off only when the fiscal model has issRetido equal to 1. Example:
            // total 1000, IRRF 15, INSS 110 and the rest 0 give 875; with a retained ISS of 50 it
            // becomes 825.
            if (isEquals(modelo.getIssRetido(), (short) 1)) {
                valorDebito = valorDebito - getDouble(itemLF.getVrIss());
            }

            // The credit leaves out ICMS ST and FCP ST, because those are credited by their own
            // entry further down. Example: total 1000 with ICMS ST 80 and FCP ST 20 gives 900.
            Double valorCredito = getDouble(itemLF.getValorTotal()) - getDouble(itemLF.getVrIcmsSt()) - getDouble(itemLF.getValorFCPSt());

            //Validar Plano conta credor de frete
            PlanoConta pcFreteCredor = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FRETE.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FRETE.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            // Frete comes off the credit only under the test that later creates the separate frete
            // entry: value above 0 and a credit account found. The amount is thus credited once.
            // Example: 900 with frete 50 becomes 850.
            if ((getDouble(item.getValorFrete()) > 0) && (pcFreteCredor != null)) {
                valorCredito = valorCredito - getDouble(item.getValorFrete());
            }

            //Validar Plano conta credor Seguro
            PlanoConta pcSeguro = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SEGURO.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SEGURO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            // Seguro uses the same rule, paired with the seguro entry near the end of this method.
            // Example: 850 with seguro 10 becomes 840.
            if ((getDouble(item.getVrSeguro()) > 0) && (pcSeguro != null)) {
                valorCredito = valorCredito - getDouble(item.getVrSeguro());
            }

            // Validar Plano Conta Despesa Acessoria
            PlanoConta pcDespAcess = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DESP_ACESS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DESP_ACESS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            // Despesa acessoria follows the same rule and test as its own entry near the end.
            if ((getDouble(item.getValorDespAcessoria()) > 0) && (pcDespAcess != null)) {
                valorCredito = valorCredito - getDouble(item.getValorDespAcessoria());
            }

            // The main history takes the item, the note number and the client's name. The tax
            // histories instead take source, numeroNota, pessoa and tipoDoc.
            String historico = getHistorico("HIST.ERP.DOC.001",
                    item,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_MOVIMENTACAO.getKey()),
                    notaFiscalPropria.getNumeroNota(),
                    cliente.getPessoa().getNome());

            // Credit and debit are two single-sided entries, each with null on the other side,
            // because their amounts differ by the withheld values and by the separately credited
            // ones.
            lancamentos.add(newLancamento(null, pcCredito, valorCredito, notaFiscalPropria.getDataEmissaoNota(),
                    historico, null, notaFiscalPropria.getEmpresa()));
            lancamentos.add(newLancamento(pcDebito, null, valorDebito, notaFiscalPropria.getDataEmissaoNota(),
                    historico, null, notaFiscalPropria.getEmpresa()));
        }

        /*Lançamento ICMS*/
        Double vrIcms = getDouble(itemLF.getVrIcms());
        // When the ICMS model sets recuperarTributosIcms to 1, the Simples ICMS value is added.
        // Example: ICMS 120 plus Simples 30 gives one entry of 150.
        if (isEquals(item.getModeloFiscal().getModeloFiscalIcms().getRecuperarTributosIcms(), (short) 1)) {
            vrIcms += getDouble(itemLF.getValorICMSSimples());
        }
        // From here on, a block adds an entry only when its amount is above 0.
        if (vrIcms > 0) {
            String historico = getHistorico("HIST.ERP.ICMS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ICMS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc
            );

            // Each side is resolved separately from its own package key and flag. The entry is
            // added whatever they return; only the DIFAL origem, frete, seguro, despesa acessoria,
            // CBS and IBS blocks check accounts for null.
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ICMS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrIcms, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento PIS*/
        Double vrPis = getDouble(itemLF.getVrPis());
        // PIS follows the ICMS pattern with its own keys and no extra component added to the
        // value.
        if (vrPis > 0) {
            String historico = getHistorico("HIST.ERP.PIS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_PIS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc
            );
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PIS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PIS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PIS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PIS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrPis, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento COFINS*/
        Double vrCofins = getDouble(itemLF.getVrCofins());
        // COFINS follows the same pattern with the COFINS keys.
        if (vrCofins > 0) {
            String historico = getHistorico("HIST.ERP.COFINS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_COFINS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrCofins, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento IPI*/
        Double vrIpi = getDouble(itemLF.getVrIpiIndustria());
        // IPI uses the industry IPI value, and its accounts come from getPlanoContaIPI instead of
        // getPlanoConta. That path also honours RESPEITAR_PLANO_CONTA_PARAM_CLIENTE and can return
        // the client's own account.
        if (vrIpi > 0) {
            String historico = getHistorico("HIST.ERP.IPI.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_IPI.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            // Both sides pass the product flag and the client flag. The product flag is checked
            // first, so when both are set the product account wins.
            PlanoConta debito = getPlanoContaIPI(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IPI.getKey()),
                    cliente,
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto,
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_CLIENTE.getKey())
            );
            PlanoConta credito = getPlanoContaIPI(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IPI.getKey()),
                    cliente,
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto,
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IPI.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_CLIENTE.getKey())
            );

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrIpi, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }


        /*Lançamento ICMS ST*/
        Double vrIcmsST = getDouble(itemLF.getVrIcmsSt()) + getDouble(itemLF.getValorFCPSt());
        // ICMS ST and FCP ST together form one credit-only entry, equal to the amount kept out of
        // valorCredito. Example: the main credit of 900 plus this 100 gives back the total of
        // 1000.
        if (vrIcmsST > 0) {
            String historico = getHistorico("HIST.ERP.ICMSST.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ICMSST.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMSST.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ICMSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            null, credito, vrIcmsST, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento IRRF*/
        Double vrIrrf = getDouble(itemLF.getVrIrrf());
        // A debit-only entry for an amount that was already taken off valorDebito.
        if (vrIrrf > 0) {
            String historico = getHistorico("HIST.ERP.IRRF.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_IRRF.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IRRF.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IRRF.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, null, vrIrrf, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }


        /*Lançamento ISS*/
        Double vrIss = getDouble(itemLF.getVrIss());
        // ISS gets a full pair whenever it is above 0, retained or not. issRetido changes only
        // valorDebito.
        if (vrIss > 0) {
            String historico = getHistorico("HIST.ERP.ISS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_ISS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(
                            EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ISS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_ISS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ISS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_ISS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrIss, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento INSS*/
        Double vrInss = getDouble(itemLF.getVrInss());
        // INSS, RAT, SENAR, OUTROS, CSLL, PIS ST, COFINS ST and FUNRURAL share this shape. Each
        // amount was taken off valorDebito, the credit account is read straight from the package
        // with no product override, and the debit goes through getPlanoConta.
        if (vrInss > 0) {
            String historico = getHistorico("HIST.ERP.INSS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_INSS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_INSS.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_INSS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);


            lancamentos.add(
                    newLancamento(debito, credito, vrInss, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()));
        }

        /*Lancamento RAT*/
        Double vrRat = getDouble(itemLF.getValorRat());
        // RAT uses valorRat with the RAT keys, in the shape described for INSS.
        if (vrRat > 0) {
            String historico = getHistorico("HIST.ERP.RAT.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_RAT.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_RAT.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_RAT.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_RAT.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrRat, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento SENAR*/
        Double vrSenar = getDouble(itemLF.getValorSenar());
        // SENAR uses valorSenar with the SENAR keys, in the same shape.
        if (vrSenar > 0) {
            String historico = getHistorico("HIST.ERP.SENAR.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_SENAR.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SENAR.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SENAR.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SENAR.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrSenar, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento OUTROS*/
        Double vrOutros = getDouble(itemLF.getVrOutros());
        // OUTROS uses vrOutros with the OUTROS keys, in the same shape.
        if (vrOutros > 0) {
            String historico = getHistorico("HIST.ERP.OUTROS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_OUTROS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_OUTROS.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_OUTROS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_OUTROS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrOutros, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento CSLL*/
        Double vrContSocial = getDouble(itemLF.getVrContSoc());
        // The CSLL entry reads vrContSoc with the CONT_SOCIAL keys, in the same shape.
        if (vrContSocial > 0) {
            String historico = getHistorico("HIST.ERP.CSLL.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_CONT_SOCIAL.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CONT_SOCIAL.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CONT_SOCIAL.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CONT_SOCIAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(debito, credito, vrContSocial, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()));
        }

        /*Lancamento PISST*/
        Double vrPisST = getDouble(itemLF.getVrPisSt());
        // PIS ST uses vrPisSt with the PISST keys; this is separate from the ICMS ST entry.
        if (vrPisST > 0) {
            String historico = getHistorico("HIST.ERP.PISST.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_PISST.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_PISST.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PISST.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_PISST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrPisST, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento COFINSST*/
        Double vrConfinsST = getDouble(itemLF.getVrCofinsSt());
        // COFINS ST uses vrCofinsSt with the COFINSST keys, in the same shape.
        if (vrConfinsST > 0) {
            String historico = getHistorico("HIST.ERP.COFINSST.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_COFINSST.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_COFINSST.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINSST.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_COFINSST.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrConfinsST, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento FUNRURAL*/
        Double vrFunrural = getDouble(itemLF.getVrFunrural());
        // FUNRURAL uses vrFunrural with the FUNRURAL keys, in the same shape.
        if (vrFunrural > 0) {
            String historico = getHistorico("HIST.ERP.FUNRURAL.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_FUNRURAL.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta credito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNRURAL.getKey());
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNRURAL.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNRURAL.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrFunrural, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lancamento LEI10833*/
        Double vrLei10833 = getDouble(itemLF.getVrLei10833());
        // LEI10833 is also deducted from valorDebito but swaps the rule. The debit comes straight
        // from the package, and the credit goes through getPlanoConta with the product flag.
        if (vrLei10833 > 0) {
            String historico = getHistorico("HIST.ERP.LEI10833.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_LEI10833.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta debito = getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_LEI10833.getKey());
            PlanoConta credito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_LEI10833.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_LEI10833.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debito, credito, vrLei10833, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        //expecificos da nota propria
        //ICMS DIFAL E FUNDO POBREZA
        /*Lancamento ICMS DIFAl */
        PlanoConta creditoIcmsDifal = getPlanoConta(
                getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIFAL_ORIGEM.getKey()),
                getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIFAL_ORIGEM.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                pcProduto);
        // The origin credit account is resolved before the value test. The entry is made only when
        // the remitting share is above 0 and that credit account is not null; a null debit account
        // does not stop it.
        Double valorIcmsPartilhaRem = getDouble(itemLF.getValorIcmsPartilhaRem());
        if ((valorIcmsPartilhaRem > 0) && (creditoIcmsDifal != null)) {
            String historico = getHistorico("HIST.ERP.DIFAL.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_DIFAL_ICMS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);
            PlanoConta debitoIcmsDifal = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIFAL_ORIGEM.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIFAL_ORIGEM.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto);

            lancamentos.add(
                    newLancamento(
                            debitoIcmsDifal, creditoIcmsDifal, valorIcmsPartilhaRem, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        // Declared outside the DIFAL destino block so the fundo pobreza block can reuse a state
        // lookup already made; it stays null when no lookup has run.
        DadosFiscaisUF dadosFiscais = null;
        Double valorIcmsPartilhaDest = getDouble(itemLF.getValorIcmsPartilhaDest());
        // DIFAL destino uses the same history key and pattern, HIST.ERP.DIFAL.001 and
        // HISTORICO_DIFAL_ICMS, as DIFAL origem.
        if (valorIcmsPartilhaDest > 0) {
            String historico = getHistorico("HIST.ERP.DIFAL.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_DIFAL_ICMS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);

            // RESPEITAR_PLANO_CONTA_PARAM_DIFAL on a side means that side's account is taken from
            // the DadosFiscaisUF of the client's state and the company.
            boolean respPCDev = getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIFAL_DESTINO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_DIFAL.getKey());
            boolean respPCCred = getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIFAL_DESTINO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_DIFAL.getKey());

            // The state data is fetched only if at least one side asks for it. When it comes back
            // null, both sides fall back to the package account with the product flag.
            if (respPCDev || respPCCred) {
                dadosFiscais = serviceDadosFiscaisUF.get(
                        notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                        notaFiscalPropria.getEmpresa());
            }

            PlanoConta debito;
            // Example: with only the debit flag set and state data found, the debit is
            // planoContaIcmsDifal and the credit comes from the package.
            if (respPCDev && (dadosFiscais != null)) {
                debito = dadosFiscais.getPlanoContaIcmsDifal();
            } else {
                debito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIFAL_DESTINO.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DIFAL_DESTINO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
            }

            PlanoConta credito;
            if (respPCCred && (dadosFiscais != null)) {
                credito = dadosFiscais.getPlanoContaIcmsDifal();
            } else {
                credito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIFAL_DESTINO.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DIFAL_DESTINO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
            }

            lancamentos.add(
                    newLancamento(
                            debito, credito, valorIcmsPartilhaDest, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        Double valorFundoPobreza = getDouble(itemLF.getValorFundoPobreza());
        // Fundo pobreza checks the same DIFAL flag, but on its own FUNDO_POBREZA keys, and its
        // history uses the HISTORICO_FUNDO_COMB_POBREZA pattern.
        if (valorFundoPobreza > 0) {
            boolean respPCDev = getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNDO_POBREZA.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_DIFAL.getKey());
            boolean respPCCred = getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNDO_POBREZA.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_DIFAL.getKey());


            PlanoConta debito = null, credito = null;

            String historico = getHistorico("HIST.ERP.DIFAL.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_FUNDO_COMB_POBREZA.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc);

            // A set debit flag always triggers a new fetch. A credit-only flag fetches only when
            // dadosFiscais is still null, which happens when DIFAL destino had no value above 0 or
            // no flag set. Example: DIFAL loaded the data for its credit flag, and this block has
            // only its credit flag, so the earlier result is reused.
            if ((respPCDev) || (respPCCred && dadosFiscais == null)) {
                dadosFiscais = serviceDadosFiscaisUF.get(
                        notaFiscalPropria.getUnidadeFatCliente().getPessoa().getEndereco().getCidade().getUf(),
                        notaFiscalPropria.getEmpresa());
            }
            // Each side takes planoContaFundoPobreza only when its own flag is set and state data
            // exists; otherwise it uses the package account with the product flag.
            if ((dadosFiscais != null) && (respPCDev)) {
                debito = dadosFiscais.getPlanoContaFundoPobreza();
            } else {
                debito = getPlanoConta(
                        getHelperPC().getPlanoConta(
                                EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNDO_POBREZA.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FUNDO_POBREZA.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
            }

            if ((dadosFiscais != null) && (respPCCred)) {
                credito = dadosFiscais.getPlanoContaFundoPobreza();
            } else {
                credito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNDO_POBREZA.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FUNDO_POBREZA.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
            }

            lancamentos.add(
                    newLancamento(
                            debito, credito, valorFundoPobreza, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        // Frete, seguro and despesa acessoria entries are made even when naoContabilizarDebCred
        // skipped the main pair. Their credit accounts are resolved again with the same arguments
        // as in the main block.
        Double valorFrete = getDouble(item.getValorFrete());
        /*Lançamento FRETE*/
        PlanoConta pcFreteCredor = getPlanoConta(
                getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FRETE.getKey()),
                getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_FRETE.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                pcProduto);
        // This is the same test as the deduction in the main block, so the frete taken off
        // valorCredito is credited here to its own account.
        if ((valorFrete > 0) && (pcFreteCredor != null)) {
            String historico = getHistorico("HIST.ERP.FRETE.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_FRETE.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc
            );
            // The debit goes through the four-argument getPlanoConta, which also receives the
            // item's debit account; the credit is the account already resolved for the test above.
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FRETE.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_FRETE.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto, item.getPlanoContaDeb());

            lancamentos.add(
                    newLancamento(
                            debito, pcFreteCredor, valorFrete, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }


        Double valorSeguroCredor = getDouble(item.getVrSeguro());
        /*Lançamento SEGURO*/
        PlanoConta pcSeguro = getPlanoConta(
                getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SEGURO.getKey()),
                getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_SEGURO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                pcProduto);
        // Seguro is posted under the same test as its deduction from valorCredito, with the item's
        // debit account again passed to the debit lookup.
        if ((valorSeguroCredor > 0) && (pcSeguro != null)) {
            String historico = getHistorico("HIST.ERP.SEGURO.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_SEGURO.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc
            );
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SEGURO.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_SEGURO.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto, item.getPlanoContaDeb());

            lancamentos.add(
                    newLancamento(
                            debito, pcSeguro, valorSeguroCredor, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        Double valorDespAcessoriasCredor = getDouble(item.getValorDespAcessoria());
        /*Lançamento Despesa Acessoria*/
        PlanoConta pcDespAcess = getPlanoConta(
                getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DESP_ACESS.getKey()),
                getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_DESP_ACESS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                pcProduto);
        // Despesa acessoria follows the same rule as frete and seguro.
        if ((valorDespAcessoriasCredor > 0) && (pcDespAcess != null)) {
            String historico = getHistorico("HIST.ERP.DESPACESS.001",
                    source,
                    getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscais.HISTORICO_DESP_ACESS.getKey()),
                    numeroNota,
                    pessoa,
                    tipoDoc
            );
            PlanoConta debito = getPlanoConta(
                    getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DESP_ACESS.getKey()),
                    getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_DESP_ACESS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                    pcProduto, item.getPlanoContaDeb());

            lancamentos.add(
                    newLancamento(
                            debito, pcDespAcess, valorDespAcessoriasCredor, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()
                    )
            );
        }

        /*Lançamento CBS*/
        if (item.getImpostoCBS() != null) {
            // CBS and IBS values come from tax objects on the item, not from the fiscal book line.
            // Each block runs only when its object is present and ToolMethods.isWithData accepts
            // the value.
            Double vrCbs = getDouble(item.getImpostoCBS().getValorCBS());
            if (ToolMethods.isWithData(vrCbs)) {
                // The CBS and IBS history patterns use keys from EnumConstPacoteHistDocFiscaisCTe,
                // while their accounts use EnumConstPacotePCDocFiscais keys.
                String historico = getHistorico("HIST.ERP.CBS.001",
                        source,
                        getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_CBS.getKey()),
                        numeroNota,
                        pessoa,
                        tipoDoc
                );
                PlanoConta debito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CBS.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_CBS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                PlanoConta credito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CBS.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_CBS.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                // Here the entry is skipped only when both accounts are null; one null side is
                // still posted.
                if (debito != null || credito != null) {
                    lancamentos.add(newLancamento(debito, credito, vrCbs, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()));
                }
            }
        }

        /*Lançamento IBS*/
        if (item.getImpostoIBS() != null) {
            // IBS is split into a municipal part and a state part, each with its own entry and
            // accounts, both read from the same IBS object.
            Double vrIbsMun = getDouble(item.getImpostoIBS().getValorIBSMun());
            if (ToolMethods.isWithData(vrIbsMun)) {
                String historico = getHistorico("HIST.ERP.IBSMUN.001",
                        source,
                        getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_IBS_MUN.getKey()),
                        numeroNota,
                        pessoa,
                        tipoDoc
                );
                PlanoConta debito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IBS_MUN.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IBS_MUN.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                PlanoConta credito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IBS_MUN.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IBS_MUN.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                if (debito != null || credito != null) {
                    lancamentos.add(newLancamento(debito, credito, vrIbsMun, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()));
                }
            }
        }

        /*Lançamento IBS UF*/
        if (item.getImpostoIBS() != null) {
            Double vrIbsUf = getDouble(item.getImpostoIBS().getValorIBSUF());
            if (ToolMethods.isWithData(vrIbsUf)) {
                // The state part uses the message key HIST.ERP.IBSMUN.001, the same as the
                // municipal part, with the HISTORICO_IBS_UF pattern.
                String historico = getHistorico("HIST.ERP.IBSMUN.001",
                        source,
                        getHelperPC().getHistoricoPadrao(EnumConstPacoteHistDocFiscaisCTe.HISTORICO_IBS_UF.getKey()),
                        numeroNota,
                        pessoa,
                        tipoDoc
                );
                PlanoConta debito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IBS_UF.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_DEVEDOR_IBS_UF.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                PlanoConta credito = getPlanoConta(
                        getHelperPC().getPlanoConta(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IBS_UF.getKey()),
                        getHelperPC().hasFlag(EnumConstPacotePCDocFiscais.PLANO_CONTA_CREDOR_IBS_UF.getKey(), EnumConstPacotePCDocFiscaisFlags.RESPEITAR_PLANO_CONTA_PARAM_PROD.getKey()),
                        pcProduto);
                // Same rule as CBS: the entry is skipped only when both the debit and credit
                // accounts are null.
                if (debito != null || credito != null) {
                    lancamentos.add(newLancamento(debito, credito, vrIbsUf, notaFiscalPropria.getDataEmissaoNota(),
                            historico, null, notaFiscalPropria.getEmpresa()));
                }
            }
        }
    }

    /**
     * Picks the IPI account in a fixed order. The product account comes first when the product
     * flag is set, even if it is null. Next is the client's account from scPlanoConta when the
     * client flag is set, then the package account when it exists, and otherwise the client's
     * account. Example: no flags and no package account give the client's account. It reads the
     * company from the notaFiscalPropria field, so it works only during gerarLancamentos.
     */
    private PlanoConta getPlanoContaIPI(PlanoConta pcMovimentacao, Cliente cliente, boolean respeitarPCProduto, PlanoConta pcProduto, boolean respeitarPCCliente) throws ExceptionInvalidData {
        if (respeitarPCProduto) {
            return pcProduto;
        }
        // Reached only when the product flag is clear. The client lookup here skips the package
        // account even when one is configured.
        if (respeitarPCCliente) {
            return scPlanoConta.getPlanoConta(cliente, notaFiscalPropria.getEmpresa());
        }
        if (pcMovimentacao != null) {
            return pcMovimentacao;
        }
        return scPlanoConta.getPlanoConta(cliente, notaFiscalPropria.getEmpresa());
    }
}
