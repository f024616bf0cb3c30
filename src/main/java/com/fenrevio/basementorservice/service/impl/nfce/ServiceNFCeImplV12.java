/*
 * Persists NFC-e sales notes received as DTOs and prepares each note's object graph before it is
 * saved. getObjectIfExists finds a stored note by its sync serial, or else by number, series,
 * document model and company. beforeSave links every child collection back to its parent and fills
 * item fields. It then branches on status: an authorized or contingency note gets fiscal books,
 * titles with managerial ledger entries and third-party cheques, while any other note has them
 * cleared. After the generic save, both save methods write the note's XML to a separate XMLNFCe
 * record keyed by the saved note's identifier.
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
import com.fenrevio.touchvomodel.vo.nfce.v12.DTONFCeV12;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Version 12 NFC-e service; the DTO it accepts in getObjectIfExists is DTONFCeV12, and per-company
 * option objects are read through sharedData.
 */
@Service
public class ServiceNFCeImplV12 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    /**
     * The five converters below are not used directly; addCustomConverters registers each one with
     * the DTO builder.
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
     * Shared source of per-company settings: financial, accounting and NFC-e options.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    /**
     * Resolves the account plan used for the customer's titles in gerarTitulosCrediarioOrBoleto.
     */
    @Autowired
    private SCompPlanoConta scPlanoConta;

    public ServiceNFCeImplV12(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * Returns whatever the DAO finds for the serial; getObjectIfExists treats a null result as not
     * yet synchronized.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Returns null for a null argument, otherwise the stored note matching the DTO, or null when
     * neither lookup finds one.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        // Any non-null argument that is not a DTONFCeV12 fails here with a ClassCastException.
        DTONFCeV12 dtoNFCe = (DTONFCeV12) aux;
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        // Fallback for notes saved before a sync serial existed, matched by the natural key of
        // number, series, model identifier and company identifier.
        if (nfce == null) {
            /*CASO AINDA NÃO TENHA DADOS DO SERIAL PARA SINCRONIZACAO*/
            nfce = getRepository().get(
                    dtoNFCe.getNumero(),
                    dtoNFCe.getSerie(),
                    dtoNFCe.getModeloDocFiscalIdentificador(),
                    dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * Runs before the generic save and mutates the note in place, so every child's back-reference
     * and derived field is set before persistence.
     */
    @Override
    public NFCe beforeSave(NFCe aux) {
        if (aux.getPeriodoEmissaoNFe() == null) {
            // substring(34, 35) takes exactly one character, the 35th of the access key, and uses
            // it as the emission type; a key shorter than 35 characters throws here.
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }
        // The document situation is looked up from the note's status code on every save, so a
        // status change also changes the situation.
        aux.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));
        aux.getItens().forEach(item -> {
            item.setNfce(aux);
            item.setDataEmissao(aux.getDataEmissao());
            item.setEmpresa(aux.getEmpresa());
            item.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getProduto()));
            // Physical movement comes from the item's fiscal model only when the note is
            // authorized or in contingency; any other note status gives 0.
            item.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(item.getNfce().getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(item.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
            // Item status overrides the note status: on an authorized note, an item whose status
            // is not affirmative still ends with movement 0.
            if (!ToolMethods.isAffirmative(item.getStatus())) {
                item.setMovimentacaoFisica((short) 0);
            }
            new HelperNFCeItem(item).setNatReceitaPisCofins();
        });

        // Payments, their cheques and their titles are re-linked to their parents so the whole
        // tree saves with consistent foreign keys.
        for (NFCePagamento pagamento : aux.getPagamentos()) {
            pagamento.setNfce(aux);
            for (NFCeChequeTerceiros chequeNFCe : pagamento.getChequeTerceiros()) {
                chequeNFCe.setNfcePagamento(pagamento);
                // Only cheques that already carry a ChequeTerceiros get the representative and,
                // when a billing unit exists, the customer's person; new ones are built later in
                // gerarChequeTerceiros.
                if (chequeNFCe.getChequeTerceiros() != null) {
                    chequeNFCe.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    if (aux.getUnidadeFatCliente() != null) {
                        chequeNFCe.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());
                    }
                }
            }
            pagamento.getTitulos().forEach(titulo -> titulo.setNfcePagamento(pagamento));
        }

        aux.getLiberacoes().forEach(liberacao -> liberacao.setNfce(aux));
        aux.getObsFisco().forEach(obs -> obs.setNfce(aux));
        aux.getObsContribuinte().forEach(obs -> obs.setNfce(aux));

        // An attached voiding record without a company is dropped and set to null rather than
        // saved.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }
        aux.getVolumes().forEach(volume -> volume.setNfCe(aux));

        // Customer classification and category are copied from the billing unit only when one is
        // present; otherwise the note keeps its current values.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }

        // Authorized or contingency notes generate fiscal books, titles and cheques. Every other
        // status clears books, titles and cheques, and sets each payment's status to 0.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            //CRIAR LIVROS FISCAIS
            gerarLivrosFiscais(aux);
            //CRIAR TITULOS E LANÇTO FINANCEIRO
            try {
                // Titles are generated only if at least one active payment uses one of the two
                // payment-type codes checked in isCrediarioOrBoleto.
                if (isCrediarioOrBoleto(aux)) {
                    gerarTitulosCrediarioOrBoleto(aux);
                }
            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                // The checked title and lookup failures are logged and rethrown unchecked, so the
                // save stops instead of storing a note without its titles.
                throw new RuntimeException(ex);
            }
            //GERAR CHEQUE TERCEIROS
            gerarChequeTerceiros(aux, getOpcoesFinanceiras(aux.getEmpresa()));
        } else {
//        LIMPAR LIVROS FISCAIS
            aux.getLivrosFiscais().clear();
            // Payment status 0 also excludes these payments from isCrediarioOrBoleto and
            // gerarChequeTerceiros, which both act only on status 1.
            for (NFCePagamento pagamento : aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }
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

    private List<LivroFiscal> getLivrosFiscaisNFCe(final NFCe aux) {
        // The component receives the note's existing book list together with its model, situation,
        // date, company and items, and returns the list to store.
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Requires a billing unit with a customer; a null unit fails on the first dereference. Ledger
     * entries are created after gerarTitulos, so getTituloNFCe collects whatever titulosGerados
     * the payments hold by then.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    private void gerarLivrosFiscais(final NFCe aux) {
        // The current books are cleared first, so the component is handed an empty list and the
        // result fully replaces the old entries.
        aux.getLivrosFiscais().clear();
        aux.setLivrosFiscais(getLivrosFiscaisNFCe(aux));
    }

    public OpcoesFinanceiras getOpcoesFinanceiras(final Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    public OpcoesContabeis getOpcoesContabeis(final Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Scans only active payments (status 1) and returns on the first one with code "05" or "15";
     * no payments or no match gives false.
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
     * Builds or refreshes a ChequeTerceiros for each cheque line on an active payment. Lines with
     * a null or empty branch are skipped.
     */
    private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros nfceCheque : pag.getChequeTerceiros()) {
                    if (nfceCheque.getAgencia() != null && !nfceCheque.getAgencia().isEmpty()) {
                        ChequeTerceiros cheque = nfceCheque.getChequeTerceiros();
                        if (cheque == null) {
                            // An existing linked cheque is reused and overwritten, so a re-save
                            // updates the record instead of creating a duplicate.
                            cheque = new ChequeTerceiros();
                        }
                        cheque.setAgencia(nfceCheque.getAgencia());
                        cheque.setAgenciaDC(nfceCheque.getAgenciaDC());
                        cheque.setBanco(nfceCheque.getBanco());
                        cheque.setContaCorrente(nfceCheque.getContaCorrente());
                        cheque.setContaCorrenteDC(nfceCheque.getContaCorrenteDC());
                        cheque.setDataCadastro(nfce.getDataEmissao());
                        cheque.setDataEntrada(nfceCheque.getDataEntrada());
                        cheque.setDataVencimento(nfceCheque.getDataVencimento());
                        cheque.setEmpresa(nfce.getEmpresa());
                        cheque.setNumero(nfceCheque.getNumero());
                        cheque.setValor(nfceCheque.getValor());
                        // The open balance starts equal to the face value; for example, a cheque
                        // of 150.00 is stored with value 150.00 and balance 150.00.
                        cheque.setValorSaldo(nfceCheque.getValor());
                        cheque.setCnpjTitular(nfceCheque.getCnpjTitular());
                        cheque.setTitular(nfceCheque.getTitular());

                        cheque.setC1c2c3(nfceCheque.getC1c2c3());
                        cheque.setCodigoCMC(nfceCheque.getCodigoCMC());
                        cheque.setDataBomPara(nfceCheque.getDataBomPara());

                        // The customer's classification is used when a billing unit and
                        // classification exist; otherwise the company's default from the financial
                        // options is used.
                        if (nfce.getUnidadeFatCliente() != null
                                && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
                            cheque.setClassificacaoPessoa(nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
                        } else {
                            cheque.setClassificacaoPessoa(opcoesFinanceiras.getClassificacaoClientes());
                        }

                        nfceCheque.setChequeTerceiros(cheque);
                    }
                }
            }
        }
    }

    private NFCeOpcoes getOpcoesNFCe(Empresa empresa) {
       return sharedData.getOpcoesNFCe(empresa);
    }

    /**
     * Flattens the generated titles of all payments into one new list; payments with a null or
     * empty list add nothing, so the result is never null.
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
     * After the generic save, stores the note's XML in its XMLNFCe record only when the saved note
     * has an identifier and carries XML.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null) {
            if (nfce.getXml() != null) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                x.setIdNFCe(nfce.getIdentificador());
                StringBuilder sb = new StringBuilder();
                // The declaration with ISO-8859-1 encoding is prepended, so the stored content is
                // the note's XML preceded by this header.
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
                sb.append(nfce.getXml());
                x.setConteudoXML(sb.toString());
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
        }
        return nfce;
    }

    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        List<NFCe> listaNFCe = super.saveOrUpdate(lista);
        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null;
                String xmlAutorizacao = null;
                // Every input with XML and the same serial is checked, so when several match, the
                // last one's values win. Unlike saveOrUpdateOnly, no encoding header is added.
                for (NFCe original : lista) {
                    if (original.getXml() != null && (ToolMethods.isEquals(nfce.getSerialForSinc(), original.getSerialForSinc()))) {
                        if (original.getXml() != null) {
                            xml = new String(original.getXml());
                        }
                        if (original.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(original.getXmlAutorizacao());
                        }
                    }
                }
                // A saved note with no matching input XML gets no XMLNFCe record.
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
     * Delegates to the DAO to update the PIS/COFINS revenue nature of the items of notes in the
     * given date range.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }
}
