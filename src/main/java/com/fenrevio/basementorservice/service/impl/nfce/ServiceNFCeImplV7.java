/*
 * Persists NFCe entities that arrive as DTONFCeV7 objects and prepares each one before it is
 * stored. getObjectIfExists matches an incoming DTO to a stored note, first by sync serial and
 * then by number, series, model and company. beforeSave links every child collection back to its
 * parent and fills derived fields. When EnumConstNFeStatus.isStatusAutorizadaOuContigencia accepts
 * the status, it also builds fiscal book entries, titles with managerial accounting entries, and
 * third-party cheques; for any other status it clears them. Both save overrides write the note's
 * XML to a separate XMLNFCe record keyed by the saved identifier, so that step must follow the
 * parent save that assigns the id.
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
import com.fenrevio.touchvomodel.vo.nfce.v7.DTONFCeV7;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The repository arrives through the constructor and goes to the generic base, while every
 * collaborator below is field-injected, so none of them can be used inside the constructor.
 */
@Service
public class ServiceNFCeImplV7 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    public ServiceNFCeImplV7(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * The five converters below are used only to register with the DTO builder in
     * addCustomConverters.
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

    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;
    /**
     * Supplies the per-company financial, accounting and NFCe options that the title and cheque
     * steps read.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * getObjectIfExists treats a null result here as no match on the serial.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Expects a DTONFCeV7, and any other non-null argument fails the cast. If no note has the sync
     * serial, the lookup falls back to number, series, model identifier and company identifier, so
     * a note resent under a new serial still matches its stored row.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        DTONFCeV7 dtoNFCe = (DTONFCeV7) aux;
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce =  getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * Changes aux in place and returns it through the base beforeSave. The situation is set before
     * gerarLivrosFiscais because getLivrosFiscaisNFCe reads it.
     */
    @Override
    public NFCe beforeSave(NFCe aux) {
        // A period already set is kept. substring(34, 35) takes the single character at zero-based
        // index 34, so a key shorter than 35 characters throws StringIndexOutOfBoundsException.
        if (aux.getPeriodoEmissaoNFe() == null) {
            // posição do tipo de emissão na chave de acesso
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }
        // The status code picks the document situation, so the situation always follows the
        // current status.
        aux.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));
        aux.getItens().forEach(a -> {
            a.setNfce(aux);
            a.setDataEmissao(aux.getDataEmissao());
            a.setEmpresa(aux.getEmpresa());

            // Every item is given the lot that findOrCreateLoteUnico returns for its product.
            a.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(a.getProduto()));
            // The model-derived movement applies only when the note's status passes the
            // authorized-or-contingency check; otherwise it is 0. An item whose own status is not
            // affirmative is then reset to 0, so on an authorized note a non-affirmative item
            // moves no stock.
            a.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(a.getNfce().getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(a.getModeloFiscal().getIdentificador()).shortValue() : 0);
            if (!ToolMethods.isAffirmative(a.getStatus())) {
                a.setMovimentacaoFisica((short) 0);
            }
            // Sets the item's PIS/COFINS revenue nature.
            new HelperNFCeItem(a).setNatReceitaPisCofins();

            System.out.println("Item " + a.getNumeroItem() + ":" + a.getQuantidadeComercial() + ", " + a.getValorUnitarioComercial());
        });

        // Each payment and cheque link gets its back reference. A linked cheque also takes the
        // note's representative and, when a billing unit exists, that unit's person.
        for (NFCePagamento a : aux.getPagamentos()) {
            a.setNfce(aux);
            for (NFCeChequeTerceiros c : a.getChequeTerceiros()) {
                c.setNfcePagamento(a);
                if (c.getChequeTerceiros() != null) {
                    c.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    if (aux.getUnidadeFatCliente()!=null) {
                        c.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());
                    }
                }
            }
            a.getTitulos().forEach(c -> c.setNfcePagamento(a));
        }
        aux.getLiberacoes().forEach(a -> a.setNfce(aux));
        aux.getObsFisco().forEach(a -> a.setNfce(aux));
        aux.getObsContribuinte().forEach(a -> a.setNfce(aux));
        // An inutilization record without a company is replaced with null instead of being linked
        // to the note.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }
        aux.getVolumes().forEach(i -> i.setNfCe(aux));
        // getCliente() is dereferenced without a check, so a billing unit with no client throws
        // NullPointerException here.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }
        // Titles are generated only when isCrediarioOrBoleto finds a matching payment. Checked
        // failures from that step are logged and rethrown as RuntimeException, which stops
        // beforeSave before the base call.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            gerarLivrosFiscais(aux);
            try {
                if (isCrediarioOrBoleto(aux)) {
                    gerarTitulosCrediarioOrBoleto(aux);
                }
            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                throw new RuntimeException(ex);
            }
            gerarChequeTerceiros(aux, getOpcoesFinanceiras(aux.getEmpresa()));
        } else {
            // A note that fails the status check carries no fiscal books, titles or cheques, and
            // every payment's status becomes 0.
            aux.getLivrosFiscais().clear();
            for (NFCePagamento pagamento : aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }
        return super.beforeSave(aux);
    }

    /**
     * Adds the five injected converters to the builder.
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
     * The note's current book list is passed as the last argument, and gerarLivrosFiscais clears
     * it before this call.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(
                aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(),
                aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Requires a billing unit with a client, because the plan of accounts, the person and the
     * category all come from it. The accounting entries are built after gerarTitulos and use the
     * titulosGerados lists each payment holds at that point.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());

    }

    /**
     * The old list is emptied first and then replaced with the generated one. getLivrosFiscaisNFCe
     * therefore always receives it empty.
     */
    private void gerarLivrosFiscais(NFCe aux) {
        aux.getLivrosFiscais().clear();
        aux.setLivrosFiscais(getLivrosFiscaisNFCe(aux));
    }

    /**
     * Looked up through sharedData, which may throw ExceptionObjectNotFound for the company.
     */
    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    public OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Only payments with status 1 count. It returns true at the first one whose type code is "05"
     * or "15". Example: payments (status 0, "05") and (status 1, "01") give false. A null payment
     * status throws NullPointerException.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                if (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For each payment with status 1, every cheque row with a non-empty agency is copied onto its
     * linked ChequeTerceiros, or onto a new one when none is linked. Rows with a null or empty
     * agency are skipped and keep whatever they held.
     */
    private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    if (cn.getAgencia() != null && !cn.getAgencia().isEmpty()) {
                        ChequeTerceiros c = cn.getChequeTerceiros();
                        if (c == null) {
                            c = new ChequeTerceiros();
                        }
                        c.setAgencia(cn.getAgencia());
                        c.setAgenciaDC(cn.getAgenciaDC());
                        c.setBanco(cn.getBanco());
                        c.setContaCorrente(cn.getContaCorrente());
                        c.setContaCorrenteDC(cn.getContaCorrenteDC());
                        // The registration date is the note's emission date, not the cheque's
                        // entry date.
                        c.setDataCadastro(nfce.getDataEmissao());
                        c.setDataEntrada(cn.getDataEntrada());
                        c.setDataVencimento(cn.getDataVencimento());
                        c.setEmpresa(nfce.getEmpresa());
                        c.setNumero(cn.getNumero());
                        c.setValor(cn.getValor());
                        // The open balance starts equal to the full cheque value.
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());
                        // The client's own classification wins; the company's financial options
                        // supply the default when there is no billing unit or the client has none.
                        if (nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                            c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                        } else {
                            c.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                        }
                        // Links a newly created cheque back to its row, so the row is persisted
                        // with it.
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
     * Gathers the generated titles of all payments into one new list, skipping null or empty
     * lists, so the result is never null.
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

    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * The XML record is written only when the saved note has an identifier and XML. The text gets
     * an ISO-8859-1 XML declaration prepended. Example: "<nfeProc>…</nfeProc>" is stored as "<?xml
     * version="1.0" encoding="ISO-8859-1"?><nfeProc>…</nfeProc>". Unlike the list overload, this
     * method stores no authorization XML.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null) {

            if (nfce.getXml() != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                x.setIdNFCe(nfce.getIdentificador());
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(nfce.getXml());
                x.setConteudoXML(sb.toString());

                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
        return nfce;
    }

    /**
     * Each saved note is matched back to the input notes by sync serial, since the XML is read
     * from the inputs. Among inputs that share a serial and have XML, the last one's values win.
     */
    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {

        List<NFCe> listaNFCe = new ArrayList<>();

        listaNFCe = super.saveOrUpdate(lista);

        for(NFCe nfce : listaNFCe) {

            if (nfce.getIdentificador() != null) {

                String xml = null;
                String xmlAutorizacao = null;

                for(NFCe nfce2 : lista) {
                    if ((nfce2.getXml() != null) &&
                            ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {

                        if (nfce2.getXml() != null) {
                            xml = new String(nfce2.getXml());
                        }
                        // The authorization XML is taken only from inputs that also have XML, and
                        // it may stay null.
                        if (nfce2.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfce2.getXmlAutorizacao());
                        }
                    }
                }

                // Unlike saveOrUpdateOnly, the XML is stored as received, with no declaration
                // prepended.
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
     * Hands the date range straight to the DAO's bulk update of the items' PIS/COFINS revenue
     * nature.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

}
