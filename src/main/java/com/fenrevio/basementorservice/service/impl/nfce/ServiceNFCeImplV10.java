/*
 * Persists consumer electronic invoices (NFCe) received as DTONFCeV10 objects, finding an existing
 * record first by sync serial and then by number, series, fiscal model and company. Before each
 * save, beforeSave links every child collection back to the note and fills derived fields. When
 * the status is authorized or contingency, it also builds fiscal book entries, receivable titles
 * with their ledger entries, and third-party cheque records; otherwise it strips those records.
 * After saving, the raw note XML is stored in a separate XMLNFCe record keyed by the saved note's
 * identifier.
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
import com.fenrevio.touchvomodel.vo.nfce.v10.DTONFCeV10;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service on top of the generic entity service, which holds the DaoNFCeImpl passed to the
 * constructor and calls beforeSave during its save flow.
 */
@Service
public class ServiceNFCeImplV10
        extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    /**
     * The converters injected here are handed to the DTO builder in addCustomConverters.
     */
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

    public ServiceNFCeImplV10(DaoNFCeImpl repository) {
        super(repository);
    }

    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;

    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;

    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;

    /**
     * Looks a note up only by its sync serial, with no fallback to other keys.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Returns null for null input; otherwise tries the sync serial first and uses the business key
     * only when the serial finds nothing.
     */
    @Override
    public NFCe getObjectIfExists(Object object) {
        if (ToolMethods.isEquals(object, null)) {
            return null;
        }
        // The argument must be a DTONFCeV10; any other type fails here with a ClassCastException.
        DTONFCeV10 dtoNFCe = (DTONFCeV10) object;
        //Tenta achar pelo Serial
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        //Tenta achar por Chave Exclusiva
        if (nfce == null) {
            // Fallback lookup by number, series, fiscal model identifier and company identifier,
            // all taken from the DTO.
            nfce = getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    @Override
    public NFCe beforeSave(NFCe object) {
        // An emission period is derived only when none is set; a period already on the object is
        // kept.
        if (object.getPeriodoEmissaoNFe() == null) {
            // Takes the single character at index 34, the 35th of the access key, as the emission
            // type, so the key must be non-null and at least 35 characters long.
            String tipoEmissao = object.getChaveNFCe().substring(34, 35);
            object.setPeriodoEmissaoNFe(this.getPeriodoEmissaoNFeFromTipoEmissao(object.getEmpresa(), tipoEmissao));
        }
        // Must run before gerarLivrosFiscais below, because fiscal book generation reads the
        // note's document situation.
        object.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(object.getStatus()));

        // Each item gets the note's emission date and company, plus a single manufacturing lot for
        // its product that is found or created.
        object.getItens().forEach((i) -> {
            {
                i.setNfce(object);
                i.setDataEmissao(object.getDataEmissao());
                i.setEmpresa(object.getEmpresa());
                i.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(i.getProduto()));
                // Physical stock movement takes the fiscal model's value only when the parent note
                // is authorized or in contingency; any other status gives 0.
                i.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(i.getNfce().getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(i.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);//Verifica se está autorizada
                // An inactive item never moves stock, even on an authorized note, so its value is
                // reset to 0 after the line above.
                if (!ToolMethods.isAffirmative(i.getStatus())) {//verifica se o item está ativo.
                    i.setMovimentacaoFisica((short) 0);
                }
                new HelperNFCeItem(i).setNatReceitaPisCofins();
                System.out.println("Item " + i.getNumeroItem() + ":" + i.getQuantidadeComercial() + ", " + i.getValorUnitarioComercial());
            }
        });

        // Back-references from payments, cheque rows and titles to their parents, so the saved
        // graph is linked both ways.
        for (NFCePagamento a : object.getPagamentos()) {
            a.setNfce(object);
            for (NFCeChequeTerceiros c : a.getChequeTerceiros()) {
                c.setNfcePagamento(a);
                // Only cheques already linked here get the note's representative and, when a
                // billing client unit exists, that unit's person; gerarChequeTerceiros later
                // creates any missing ones.
                if (c.getChequeTerceiros() != null) {
                    c.getChequeTerceiros().setRepresentante(object.getRepresentante());
                    if (object.getUnidadeFatCliente() != null) {
                        c.getChequeTerceiros().setPessoa(object.getUnidadeFatCliente().getPessoa());
                    }
                }
            }
            a.getTitulos().forEach(c -> c.setNfcePagamento(a));
        }
        object.getLiberacoes().forEach(a -> a.setNfce(object));
        object.getObsFisco().forEach(a -> a.setNfce(object));
        object.getObsContribuinte().forEach(a -> a.setNfce(object));
        // An invalidation record without a company is dropped rather than linked to the note.
        if ((object.getInutilizacaoNFe() == null) || (object.getInutilizacaoNFe() != null && object.getInutilizacaoNFe().getEmpresa() == null)) {
            object.setInutilizacaoNFe(null);
        } else {
            object.getInutilizacaoNFe().setNfce(object);
        }

        object.getVolumes().forEach(i -> i.setNfCe(object));

        // Client classification and person category are copied only when a billing client unit is
        // present; otherwise the note's existing values stay.
        if (object.getUnidadeFatCliente() != null) {
            object.setClassificacaoCliente(object.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            object.setCategoriaPessoa(object.getUnidadeFatCliente().getCategoriaPessoa());
        }

        // Only authorized or contingency notes produce fiscal books, titles and cheques.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(object.getStatus())) {
            gerarLivrosFiscais(object);
            // The checked exceptions from title generation are logged and rethrown unchecked, so a
            // failure here stops the save.
            try {
                if (isCrediarioOrBoleto(object)) {
                    gerarTitulosCrediarioOrBoleto(object);
                }
            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                throw new RuntimeException(ex);
            }
            // Runs for every authorized or contingency note, whether or not titles were generated.
            gerarChequeTerceiros(object, getOpcoesFinanceiras(object.getEmpresa()));
        } else {
            // A note in any other status keeps no fiscal books, titles or cheques, and its
            // payments get status 0, which isCrediarioOrBoleto and gerarChequeTerceiros treat as
            // inactive.
            object.getLivrosFiscais().clear();
            for (NFCePagamento pagamento : object.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }

        // The base class hook runs last, after the whole graph has been prepared.
        return super.beforeSave(object);
    }

    @Override
    protected void addCustomConverters(ToolDTOBuilder builder) {
        builder.addDTOConverter(periodoEmissaoConverter);
        builder.addDTOConverter(periodoEmissaoNFeConverter);
        builder.addDTOConverter(controleCaixaConverter);
        builder.addDTOConverter(preAbastecimento);
        builder.addDTOConverter(pedidoPreVenda);
    }

    /**
     * Builds fiscal book entries from the note's model, situation, date, company and items, and
     * passes in the existing book list as well.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe nfce) {
        //NFCE
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(
                nfce.getModeloDocFiscal(),
                nfce.getSituacaoDocumento(),
                nfce.getDataEmissao(),
                nfce.getEmpresa(),
                nfce.getItens(),
                nfce.getLivrosFiscais());
    }

    /**
     * Requires a billing client unit with a client; a note without one fails with a
     * NullPointerException here.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe nfce) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = this.getOpcoesFinanceiras(nfce.getEmpresa());
        NFCeOpcoes opcoesNFCe = this.getOpcoesNFCe(nfce.getEmpresa());
        // The chart-of-accounts entry is resolved for this client and company pair.
        PlanoConta pc = scPlanoConta.getPlanoConta(nfce.getUnidadeFatCliente().getCliente(), nfce.getEmpresa());
        CategoriaPessoa categoria = nfce.getUnidadeFatCliente().getCategoriaPessoa();
        Pessoa pessoa = nfce.getUnidadeFatCliente().getCliente().getPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(nfce, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        // Runs after gerarTitulos so that any titles left in the payments' titulosGerados lists
        // feed the management ledger entries.
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(nfce, getTituloNFCe(nfce), nfce.getEmpresa());
    }

    /**
     * Clears the list first, so the component receives the emptied existing list and its result
     * replaces it.
     */
    private void gerarLivrosFiscais(NFCe nfce) {
        nfce.getLivrosFiscais().clear();
        nfce.setLivrosFiscais(getLivrosFiscaisNFCe(nfce));
    }

    /**
     * Source of per-company financial, accounting and NFCe options used by the lookups below.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    public OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Stops at the first active payment (status 1) whose payment type code is 05 or 15; an empty
     * payment list gives false. A null payment status would throw.
     */
    private boolean isCrediarioOrBoleto(NFCe nfce) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            // '05' = Crediário Loja   '15' = Boleto B
            if ((pag.getStatus().equals((short) 1))) {
                if ((pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies bank, account, number, dates and value from each payment cheque row into a
     * ChequeTerceiros entity, for active payments only.
     */
    private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    // Rows with a null or empty agency are skipped and get no cheque entity.
                    if (cn.getAgencia() != null && !cn.getAgencia().isEmpty()) {
                        // An already linked cheque is updated in place; a new entity is created
                        // only when none is linked.
                        ChequeTerceiros c = cn.getChequeTerceiros();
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
                        // The open balance starts at the full cheque value.
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());

                        // Uses the client's classification when present; otherwise falls back to
                        // the company's default client classification from the financial options.
                        if (nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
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
    
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * Gathers the generated titles of every payment into one list; payments with a null or empty
     * list add nothing, so a note without titles yields an empty list.
     */
    private List<Titulo> getTituloNFCe(NFCe nfce) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : nfce.getPagamentos()) {
            if (p.getTitulosGerados() != null && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }
        return list;
    }

    /**
     * Delegates to the emission-period service to find the active period for this company and
     * emission type.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Saves one note and, only when it has an identifier and XML, stores that XML in the XMLNFCe
     * record found or created for that identifier.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe bean) {
        NFCe nfce = super.saveOrUpdate(bean);
        if (nfce.getIdentificador() != null) {
            if (nfce.getXml() != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                x.setIdNFCe(nfce.getIdentificador());
                StringBuilder sb = new StringBuilder();
                // An ISO-8859-1 XML declaration is prepended here; the list variant below stores
                // the XML without adding one.
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(nfce.getXml());
                x.setConteudoXML(sb.toString());
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
        return nfce;

    }

    /**
     * Saves the batch, then pairs each saved note with input notes by sync serial to store its
     * note XML and authorization XML.
     */
    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> list) {

        List<NFCe> listaNFCe = new ArrayList<>();
        listaNFCe = super.saveOrUpdate(list);

        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null;
                String xmlAutorizacao = null;
                // Only inputs that carry XML are considered; if several match the same serial, the
                // last one in the list wins. Authorization XML is taken only from inputs that also
                // have note XML.
                for (NFCe nfce2 : list) {
                    if (nfce2.getXml() != null && ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {
                        if (nfce2.getXml() != null) {
                            xml = new String(nfce2.getXml());
                        }
                        if (nfce2.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfce2.getXmlAutorizacao());
                        }
                    }
                }
                // Notes with no matching XML get no XMLNFCe record, and any existing record is
                // left unchanged.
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
     * Passes the date range to the DAO, which updates the items' PIS/COFINS revenue nature.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

}
