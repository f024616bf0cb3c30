/*
 * Persists NFCe records and prepares each note's object graph before it is saved. beforeSave links
 * every child collection back to its parent and fills derived fields such as the emission period,
 * document situation, manufacturing lot and physical movement. For authorized or contingency notes
 * it also builds fiscal books, receivable titles with their managerial ledger entries, and
 * third-party cheques; for other statuses it clears them. After saving, both save methods copy the
 * note's XML into a separate XMLNFCe record keyed by the saved note's identifier. Per-company
 * options are read through the shared sharedData object.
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
import com.fenrevio.touchvomodel.vo.nfce.v13.DTONFCeV13;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service for NFCe entities whose persistence runs through the generic base service and the
 * DaoNFCeImpl repository.
 */
@Service
public class ServiceNFCeImplV13 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    /**
     * Injected converters, registered with the DTO builder in addCustomConverters.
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
     * Source of per-company financial, accounting and NFCe options used by the getOpcoes methods.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;
   
    
    /**
     * The DAO handed to the base class is the one returned later by getRepository and used for
     * every lookup here.
     */
    public ServiceNFCeImplV13(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * Looks a note up by its synchronization serial; getObjectIfExists tries this first.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Null input returns null; any non-null input is cast to DTONFCeV13, so another type fails
     * with ClassCastException. If the serial finds nothing, the note is matched by number, series,
     * fiscal document model and company.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        DTONFCeV13 dtoNFCe = (DTONFCeV13) aux;
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = getRepository().get(
                    dtoNFCe.getNumero(),
                    dtoNFCe.getSerie(),
                    dtoNFCe.getModeloDocFiscalIdentificador(),
                    dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    @Override
    public NFCe beforeSave(NFCe aux) {
        // The period is only derived when the incoming note has none, so an existing period is
        // never overwritten.
        if (aux.getPeriodoEmissaoNFe() == null) {
            // Takes the single character at index 34 of the NFCe key as the emission type; a key
            // shorter than 35 characters throws StringIndexOutOfBoundsException.
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }
        // The document situation is looked up from the note's status code on every save.
        aux.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));
        aux.getItens().forEach(item -> {
            item.setNfce(aux);
            item.setDataEmissao(aux.getDataEmissao());
            item.setEmpresa(aux.getEmpresa());
            item.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getProduto()));
            // Movement comes from the item's fiscal model only when the parent note is authorized
            // or in contingency; otherwise it is 0. For example, an authorized note whose item
            // status is not affirmative still ends with 0 because of the next check.
            item.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(item.getNfce().getStatus())
                    ? serviceModeloFiscal.movimentacaoFisicaByModelo(item.getModeloFiscal().getIdentificador()).shortValue()
                    : (short) 0);
            if (!ToolMethods.isAffirmative(item.getStatus())) {
                item.setMovimentacaoFisica((short) 0);
            }
            // Runs after the item's company, date and lot are set, since the helper works on the
            // item it wraps.
            new HelperNFCeItem(item).setNatReceitaPisCofins();
        });

        // Sets the back-references that tie payments, their cheques and their titles to this note
        // before persistence.
        for (NFCePagamento pagamento : aux.getPagamentos()) {
            pagamento.setNfce(aux);
            for (NFCeChequeTerceiros cheque : pagamento.getChequeTerceiros()) {
                cheque.setNfcePagamento(pagamento);

                //Inteligencia para Cheque de Terceiros (Agregando e Setando)
                if (cheque.getChequeTerceiros() != null) {
                    // The representative is copied onto every linked cheque, but the person only
                    // when the note has a billing unit.
                    cheque.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    if (aux.getUnidadeFatCliente() != null) {
                        cheque.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());

                    }
                }
            }
            pagamento.getTitulos().forEach(titulo -> titulo.setNfcePagamento(pagamento));
        }
        aux.getLiberacoes().forEach(item -> item.setNfce(aux));
        aux.getObsFisco().forEach(item -> item.setNfce(aux));
        aux.getObsContribuinte().forEach(item -> item.setNfce(aux));

        // An unusable inutilization record (absent or without company) is dropped rather than
        // saved.
        if (aux.getInutilizacaoNFe() == null || aux.getInutilizacaoNFe().getEmpresa() == null) {
            aux.setInutilizacaoNFe(null);
        } else {
            aux.getInutilizacaoNFe().setNfce(aux);
        }
        aux.getVolumes().forEach(volume -> volume.setNfCe(aux));

        // Client classification and person category are taken from the billing unit when one is
        // present.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }
        // Authorized or contingency notes get fiscal books, titles only when a crediario or boleto
        // payment is active, and cheque records.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            gerarLivrosFiscais(aux);

            try {
                if (isCrediarioOrBoleto(aux)) {
                    gerarTitulosCrediarioOrBoleto(aux);
                }

            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                // The checked exceptions from title generation are logged and rethrown unchecked.
                throw new RuntimeException(ex);
            }

            gerarChequeTerceiros(aux, getOpcoesFinanceiras(aux.getEmpresa()));
        } else {
            // For any other status the generated data is removed and every payment is marked with
            // status 0, so a later call to isCrediarioOrBoleto or gerarChequeTerceiros skips them.
            aux.getLivrosFiscais().clear();
            for (NFCePagamento pagamento : aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus(Short.valueOf("0"));
            }
        }

        // Base-class processing runs last, on the fully prepared note.
        return super.beforeSave(aux);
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
     * Builds the books from the note's model, situation, date, company and items, passing the
     * current book list to the component.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Expects the note to have a billing unit with a client, because the account plan, category
     * and person all come from it. Ledger entries are created after gerarTitulos, from the titles
     * collected by getTituloNFCe.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(),aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux,getTituloNFCe(aux),aux.getEmpresa());
    }

    /**
     * The existing list is emptied first, so the component receives an empty list and the note
     * ends with only the newly generated books.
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
     * Returns true on the first payment with status 1 whose payment type code is "05" or "15". For
     * example, a cancelled "05" payment with status 0 and an active "01" payment give false.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals(Short.valueOf("1")) && (pag.getTipoPagamentoNFe().getCodigo().equals("05") || pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                return true;
            }
        }
        return false;
    }
    
      /**
       * Only payments with status 1 are processed; a cheque line with a null or empty agency is
       * skipped and keeps whatever ChequeTerceiros it had.
       */
      private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals(Short.valueOf("1"))) {

                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    if (cn.getAgencia() == null || cn.getAgencia().isEmpty()) {
                        continue;
                    }

                    // An existing cheque entity is updated in place; a new one is created only
                    // when the line has none.
                    ChequeTerceiros c = cn.getChequeTerceiros();
                    if (c == null) {
                        c = new ChequeTerceiros();
                    }

                    c.setAgencia(cn.getAgencia());
                    c.setAgenciaDC(cn.getAgenciaDC());
                    c.setBanco(cn.getBanco());
                    c.setContaCorrente(cn.getContaCorrente());
                    c.setContaCorrenteDC(cn.getContaCorrenteDC());
                    // The registration date is the note's emission date, not the cheque's entry
                    // date.
                    c.setDataCadastro(nfce.getDataEmissao());
                    c.setDataEntrada(cn.getDataEntrada());
                    c.setDataVencimento(cn.getDataVencimento());
                    c.setEmpresa(nfce.getEmpresa());
                    c.setNumero(cn.getNumero());
                    c.setValor(cn.getValor());
                    // The open balance starts equal to the face value.
                    c.setValorSaldo(cn.getValor());
                    c.setCnpjTitular(cn.getCnpjTitular());
                    c.setTitular(cn.getTitular());
                    c.setC1c2c3(cn.getC1c2c3());
                    c.setCodigoCMC(cn.getCodigoCMC());
                    c.setDataBomPara(cn.getDataBomPara());

                    //Se a NFCe tiver cliente com classificação, usa a dele; senão, a das opções financeiras.
                    if (nfce.getUnidadeFatCliente() != null && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                        c.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                    } else {
                        c.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                    }

                    // Links the filled entity back so it is saved with the payment line.
                    cn.setChequeTerceiros(c);
                }

            }
        }
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
        return sharedData.getOpcoesNFCe(empresa);
    }
    
    
    /**
     * Flattens the generated titles of all payments into one new list, skipping payments whose
     * list is null or empty; returns an empty list when there are none.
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
     * Finds the company's active emission period for the given emission type.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }
    
    /**
     * Saves the note, then stores its XML only when the save produced an identifier and the note
     * carries XML.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null && nfce.getXml() != null) {
            XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
            x.setIdNFCe(nfce.getIdentificador());
            StringBuilder sb = new StringBuilder();
            // The stored content is the XML prefixed with an ISO-8859-1 declaration.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(nfce.getXml());
            x.setConteudoXML(sb.toString());
            serviceXMLNFCeImpl.saveOrUpdate(x);
        }
        return nfce;
    }
    
    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        List<NFCe> listaNFCe = super.saveOrUpdate(lista);
        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null, xmlAutorizacao = null;
                for (NFCe nfce2 : lista) {
                    if (nfce2.getXml() != null && ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {
                        if (nfce2.getXml() != null) {
                            xml = new String(nfce2.getXml());
                        }
                        if (nfce2.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfce2.getXmlAutorizacao());
                        }
                    }
                }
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
     * Delegates to the DAO to recompute the PIS/COFINS revenue nature of items between the two
     * dates.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }
    
}
