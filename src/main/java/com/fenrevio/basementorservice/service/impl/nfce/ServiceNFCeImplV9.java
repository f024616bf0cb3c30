/*
 * Prepares NFCe entities for persistence and stores their XML in separate XMLNFCe records keyed by
 * the NFCe id. beforeSave points every child collection back at the parent NFCe and fills the
 * issuance period, document situation and per-item stock movement. For an authorized or
 * contingency status it also builds fiscal books, titles for qualifying payments and third-party
 * cheques; for any other status it strips them. getObjectIfExists matches an incoming DTO first by
 * sync serial, then by number, series, fiscal model and company. Both save paths persist through
 * the generic parent first, because the XML write needs the generated identifier.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.NFCe;
import com.fenrevio.basementor.model.vo.NFCeChequeTerceiros;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementor.model.vo.NFCePagamento;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.PeriodoEmissaoNFe;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.CompGeracaoLancCtbGerencial;
import com.fenrevio.basementorservice.components.livrofiscal.impl.CompLivroFiscalNFCe;
import com.fenrevio.basementorservice.components.titulos.CompGeracaoTitulos;
import com.fenrevio.basementorservice.dao.impl.DaoNFCeImpl;
import com.fenrevio.basementorservice.helpers.impl.nfce.HelperNFCeItem;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.converters.DTONFCeControleCaixaConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePeriodoEmissaoNFeConverter;
import com.fenrevio.basementorservice.service.converters.DTONFCePreAbastecimentoConverter;
import com.fenrevio.basementorservice.service.converters.DTOPedidoPreVendaConverter;
import com.fenrevio.basementorservice.service.impl.lotefabricacao.ServiceLoteFabricacaoImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscal.ServiceModeloFiscalImpl;
import com.fenrevio.basementorservice.service.impl.periodoemissaonfe.ServicePeriodoEmissaoNFeImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.SCompPlanoConta;
import com.fenrevio.basementorservice.service.impl.situacaodocumento.ServiceSituacaoDocumentoImpl;
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.vo.nfce.v9.DTONFCeV9;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeImplV9 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    public ServiceNFCeImplV9(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * Delegates to the repository lookup by sync serial; used as the first match attempt in
     * getObjectIfExists.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    @Override
    public NFCe getObjectIfExists(Object aux) {
        // A null argument returns null; any non-null argument must be a DTONFCeV9, or the cast
        // below throws ClassCastException.
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        DTONFCeV9 dtoNFCe = (DTONFCeV9) aux;
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            // Fallback match by the composite key, used only when no NFCe carries the DTO's sync
            // serial.
            nfce = getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    @Autowired
    private DTONFCePeriodoEmissaoConverter periodoEmissaoConverter;
    @Autowired
    private DTONFCePeriodoEmissaoNFeConverter periodoEmissaoNFeConverter;
    @Autowired
    private DTONFCeControleCaixaConverter controleCaixaConverter;
    @Autowired
    private DTONFCePreAbastecimentoConverter preAbastecimento;
    @Autowired
    private DTOPedidoPreVendaConverter pedidoPreVenda;
    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Source of the per-company option objects (financial, NFCe and accounting options) read by
     * the helper methods below.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Runs before the parent's beforeSave. Back-references and derived fields are set first,
     * because the fiscal-book and title generation further down read the items, payments and
     * situation filled here.
     */
    @Override
    public NFCe beforeSave(NFCe aux) {

        if (aux.getPeriodoEmissaoNFe() == null) {
            // Takes the single character at index 34 of the access key, which is the emission-type
            // digit of the 44-character NF-e key. The key must be non-null and at least 35
            // characters long, or this throws.
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }

        // The situation is looked up by the NFCe status code, so a status change on re-save also
        // changes the situation.
        aux.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));

        aux.getItens().forEach(a -> {
            a.setNfce(aux);
            a.setDataEmissao(aux.getDataEmissao());
            a.setEmpresa(aux.getEmpresa());
            a.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(a.getProduto()));
            // An item moves stock only when its NFCe is authorized or in contingency; in that case
            // the movement value comes from the item's fiscal model, and otherwise it is 0.
            a.setMovimentacaoFisica(
                    EnumConstNFeStatus.isStatusAutorizadaOuContigencia(a.getNfce().getStatus())
                            ? serviceModeloFiscal.movimentacaoFisicaByModelo(a.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
            // An item whose own status is not affirmative is forced to 0 even on an authorized
            // note, overriding the value set above.
            if (!ToolMethods.isAffirmative(a.getStatus())) {
                a.setMovimentacaoFisica((short) 0);
            }

            // Sets the PIS/COFINS revenue nature on the item from its own data.
            HelperNFCeItem helper = new HelperNFCeItem(a);
            helper.setNatReceitaPisCofins();


            System.out.println("Item " + a.getNumeroItem() + ":" + a.getQuantidadeComercial() + ", " + a.getValorUnitarioComercial());
        });
        // Links each payment and each of its cheques back to its parent. Cheques inherit the
        // note's representative, and they inherit the client's person only when a billing unit
        // exists.
        for (NFCePagamento a : aux.getPagamentos()) {
            a.setNfce(aux);
            for (NFCeChequeTerceiros c : a.getChequeTerceiros()) {
                c.setNfcePagamento(a);
                if (c.getChequeTerceiros() != null) {
                    c.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    if (aux.getUnidadeFatCliente() != null) {
                        c.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());
                    }
                }
            }
            a.getTitulos().forEach(c -> c.setNfcePagamento(a));
        }
        aux.getLiberacoes().forEach(a -> a.setNfce(aux));
        aux.getObsFisco().forEach(a -> a.setNfce(aux));
        aux.getObsContribuinte().forEach(a -> a.setNfce(aux));
        // An inutilização without a company is dropped from the note rather than linked.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }

        aux.getVolumes().forEach(i -> i.setNfCe(aux));

        // Client classification and person category are copied from the billing unit; with no
        // billing unit the note keeps its current values.
        if(aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }

        // Only authorized or contingency notes produce fiscal books, titles and cheques.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            //LIVROS FISCAIS
            gerarLivrosFiscais(aux);
            // The checked exceptions from title generation are logged and rethrown unchecked, so
            // the save fails instead of continuing without titles.
            try {
                if (isCrediarioOrBoleto(aux)) {
                    gerarTitulosCrediarioOrBoleto(aux);
                }
            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                throw new RuntimeException(ex);
            }

            // Cheques are built after titles. Third-party cheques fall back to the company's
            // financial-options classification when the client has none.
            gerarChequeTerceiros(aux, getOpcoesFinanceiras(aux.getEmpresa()));
        } else {
            //CLEAR ALL ACCEPTED METHODS
            aux.getLivrosFiscais().clear();
            // A note that is not authorized keeps no financial records: every payment's titles and
            // cheques are emptied and the payment status is set to 0.
            for(NFCePagamento pagamento: aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }
        return super.beforeSave(aux);
    }

    /**
     * Registers the five NFCe-specific DTO converters with the builder used for DTO transfer.
     */
    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(periodoEmissaoConverter);
        builder.addDTOConverter(periodoEmissaoNFeConverter);
        builder.addDTOConverter(controleCaixaConverter);
        builder.addDTOConverter(preAbastecimento);
        builder.addDTOConverter(pedidoPreVenda);
    }

    /**
     * Receives the note's current fiscal-book list, which gerarLivrosFiscais has already emptied
     * before this call.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(
                aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Requires a billing unit with a client, or the lookups below throw NullPointerException. The
     * chart-of-accounts entry, person and category all come from that billing unit.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();

        // Title generation goes through the bean obtained from the static Context, not an injected
        // field.
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);

        // Runs after title generation. It receives whatever titulosGerados all payments hold at
        // that point, via getTituloNFCe.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    /**
     * Clears the existing list, then replaces it with the generated one, so a re-save never keeps
     * the fiscal books from a previous run.
     */
    private void gerarLivrosFiscais(NFCe aux) {
        aux.getLivrosFiscais().clear();
        aux.setLivrosFiscais(getLivrosFiscaisNFCe(aux));
    }

    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    public OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Returns true as soon as any payment with status 1 has type code "05" or "15". For example,
     * payments [status 0, code 05] and [status 1, code 15] give true through the second. A null
     * status or payment type throws.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1) && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only payments with status 1 are processed, and within them only cheques with a non-empty
     * agency. Others are left untouched.
     */
    private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {

        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    if (cn.getAgencia() != null && !cn.getAgencia().isEmpty()) {
                        ChequeTerceiros c = cn.getChequeTerceiros();
                        // An already linked cheque is updated in place; a new one is created only
                        // when none is linked.
                        if (c == null) {
                            c = new ChequeTerceiros();
                        }
                        c.setAgencia(cn.getAgencia());
                        c.setAgenciaDC(cn.getAgenciaDC());
                        c.setBanco(cn.getBanco());
                        c.setContaCorrente(cn.getContaCorrente());
                        c.setContaCorrenteDC(cn.getContaCorrenteDC());
                        c.setDataCadastro(nfce.getDataEmissao());
                        c.setDataEntrada(cn.getDataEntrada());
                        c.setDataVencimento(cn.getDataVencimento());
                        c.setEmpresa(nfce.getEmpresa());
                        c.setNumero(cn.getNumero());
                        c.setValor(cn.getValor());
                        // The balance starts equal to the cheque value, so a new cheque is fully
                        // open.
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());

                        // When a billing unit exists, its client must be non-null, or this
                        // condition throws.
                        if(nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                            c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                        } else {
                            c.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                        }

                        cn.setChequeTerceiros(c);
                    }
                }
            }
        }
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }

    /**
     * Collects the generated titles of all payments into one new list, skipping payments whose
     * list is null or empty.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Finds the company's active issuance period for the given emission-type character.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Persists through the parent's saveOrUpdate. If the saved note has both an id and XML, it
     * writes an ISO-8859-1 declaration plus that XML into the XMLNFCe for that id. The
     * authorization content is not touched here.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null && nfce.getXml() != null) {
            XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
            x.setIdNFCe(nfce.getIdentificador());
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>").append(nfce.getXml());
            x.setConteudoXML(sb.toString());
            serviceXMLNFCeImpl.saveOrUpdate(x);
        }
        return nfce;
    }

    /**
     * The parent saves the whole list first. Each saved note with an id then takes its XML from
     * the input note with the same sync serial.
     */
    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        List<NFCe> listaNFCe = new ArrayList<>();
        listaNFCe = super.saveOrUpdate(lista);
        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null;
                String xmlAutorizacao = null;
                for (NFCe nfce2 : lista) {
                    // If several inputs share a serial, the last one with XML wins. The
                    // authorization XML is read only from inputs that also carry XML.
                    if (nfce2.getXml() != null && ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {
                        if (nfce2.getXml() != null) {
                            xml = new String(nfce2.getXml());
                        }
                        if (nfce2.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfce2.getXmlAutorizacao());
                        }
                    }
                }
                // A note without XML triggers no XMLNFCe write. When XML is present, the
                // authorization content is set even when it is null. Unlike the single save, no
                // declaration is prepended.
                if (xml != null) {
                    XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                    x.setIdNFCe(nfce.getIdentificador());
                    x.setConteudoXML(xml);
                    x.setConteudoAprovacao(xmlAutorizacao);
                    serviceXMLNFCeImpl.saveOrUpdate(x);
                }
            }
        }
        return listaNFCe;
    }

    /**
     * Delegates the PIS/COFINS revenue-nature refresh for items in the given date range to the
     * DAO.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

}
