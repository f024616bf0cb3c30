/*
 * Persists NFCe entities through a generic service base, and prepares each one's object graph
 * before saving. beforeSave links items, payments, cheques, titles and notes back to their parent
 * NFCe and fills in derived item fields. When the status is authorized or contingency, it also
 * builds fiscal books, receivable titles with their accounting entries, and third-party cheques.
 * Otherwise it clears the fiscal books. After a save, the note's XML is written to a separate
 * XMLNFCe record. Batch methods rebuild fiscal books for selected notes, and the remaining lookups
 * delegate to the DAO.
 */
package com.fenrevio.basementorservice.service.impl.nfce;

import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeStatus;
import com.fenrevio.basementor.model.interfaces.InterfaceStaticObjects;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ChequeTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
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
import com.fenrevio.basementor.model.vo.VersaoNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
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
import com.fenrevio.basementorspringcontext.Context;
import com.fenrevio.basementortools.tools.dtotransfer.ToolDTOBuilder;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNFCe;
import com.fenrevio.basementorxml.service.impl.xmlnfce.ServiceXMLNFCeImpl;
import com.fenrevio.touchvomodel.vo.centraldocsproprios.DTOCentralDocsPropriosNFCe;
import com.fenrevio.touchvomodel.vo.nfce.DTONFCe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring service bean for NFCe; the DAO given to the constructor is the generic DAO that
 * getRepository returns.
 */
@Service
public class ServiceNFCeImpl extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    /**
     * The five converters injected here are only used in addCustomConverters, which registers them
     * with the DTO builder.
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
    /**
     * Supplies the single manufacturing lot assigned to every item in beforeSave.
     */
    @Autowired
    private ServiceLoteFabricacaoImpl serviceLoteFabricacao;
    /**
     * Maps an item's fiscal model identifier to its physical-movement value in beforeSave.
     */
    @Autowired
    private ServiceModeloFiscalImpl serviceModeloFiscal;
    @Autowired
    private ServicePeriodoEmissaoNFeImpl servicePeriodoEmissaoNFe;
    /**
     * Reads and writes the XMLNFCe records filled by both save methods.
     */
    @Autowired
    private ServiceXMLNFCeImpl serviceXMLNFCeImpl;
    /**
     * Source of the per-company financial, accounting and NFCe options.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    /**
     * Resolves the account plan for the billed client when titles are generated.
     */
    @Autowired
    private SCompPlanoConta scPlanoConta;

    public ServiceNFCeImpl(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * Finds a note by its synchronization serial, the first key tried by getObjectIfExists.
     */
    public NFCe getBySerial(String serialForSinc) {
        return getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Looks a note up by its natural key: number, series, fiscal document model and company.
     */
    public NFCe get(Long numero, String serie, Long modeloDocFiscalIdentificador, Long empresaIdentificador) {
        return getDao().get(numero, serie, modeloDocFiscalIdentificador, empresaIdentificador);
    }

    /**
     * Matches an incoming DTO to a stored note, first by sync serial and then by natural key; a
     * null argument returns null, and a non-null argument must be a DTONFCe or the cast fails.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        DTONFCe dtoNFCe = ((DTONFCe) aux);
        NFCe nfce = this.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = this.getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    /**
     * Prepares the whole NFCe graph before the superclass hook runs, so links and derived values
     * are set before persistence.
     */
    @Override
    public NFCe beforeSave(NFCe aux) {
        // The emission period comes from the single character at index 34 of the access key (the
        // 35th character), passed on as the emission type; the key must therefore hold at least 35
        // characters whenever no period is set.
        if (aux.getPeriodoEmissaoNFe() == null) {
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }

        // Category and client classification are copied from the billing unit only when one is
        // present.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
        }

        // Each item receives the parent reference, emission date, company and a lot found or
        // created for its product.
        aux.getItens().forEach(a -> {
            a.setNfce(aux);
            a.setDataEmissao(aux.getDataEmissao());
            a.setEmpresa(aux.getEmpresa());
            a.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(a.getProduto()));
            // This reads the status through a.getNfce(), which depends on the link set a few lines
            // above. Authorized or contingency notes take the model's movement value; any other
            // status gives 0.
            a.setMovimentacaoFisica(
                    (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(a.getNfce().getStatus())
                            ? serviceModeloFiscal.movimentacaoFisicaByModelo(a.getModeloFiscal().getIdentificador()).shortValue()
                            : 0)
            );
            // Whatever the note status, an item whose own status is not affirmative ends with
            // movement 0.
            if (!ToolMethods.isAffirmative(a.getStatus())) a.setMovimentacaoFisica((short) 0);

            // Sets the item's PIS/COFINS revenue nature through the item helper.
            new HelperNFCeItem(a).setNatReceitaPisCofins();

            // Writes each item's number, commercial quantity and unit value to standard output.
            System.out.println("Item " + a.getNumeroItem() + ":" + a.getQuantidadeComercial() + ", " + a.getValorUnitarioComercial());
        });
        // Payments point back to the note, and their cheques and titles point back to the payment.
        aux.getPagamentos().forEach(a -> {
            a.setNfce(aux);
            a.getChequeTerceiros().forEach(c -> c.setNfcePagamento(a));
            a.getTitulos().forEach(c -> c.setNfcePagamento(a));
        });
        aux.getLiberacoes().forEach(a -> a.setNfce(aux));
        aux.getObsFisco().forEach(a -> a.setNfce(aux));
        aux.getObsContribuinte().forEach(a -> a.setNfce(aux));
        // An inutilização is kept and linked only if it carries a company; otherwise the reference
        // is set to null.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }

        // For authorized or contingency notes the order is fiscal books, then titles when a
        // qualifying payment exists, then cheques.
        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            gerarLivrosFiscais(aux);
            // The checked lookup, title and data exceptions are logged and rethrown as
            // ExceptionRuntimeBase with the same message, so beforeSave declares none of them.
            try {
                if (isCrediarioOrBoleto(aux)) {
                    gerarTitulosCrediarioOrBoleto(aux);
                }
            } catch (ExceptionObjectNotFound | ExceptionTitulo | ExceptionInvalidData ex) {
                getLogger().error(ex);
                throw new ExceptionRuntimeBase(ex.getMessage());
            }

            gerarChequeTerceiros(aux);
        } else {
            // Notes with any other status are left with no fiscal books.
            aux.getLivrosFiscais().clear();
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

    /**
     * Builds the books with a new CompLivroFiscalNFCe from the note's model, situation, date,
     * company, items and current book list.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(
                aux.getModeloDocFiscal(),
                aux.getSituacaoDocumento(),
                aux.getDataEmissao(),
                aux.getEmpresa(),
                aux.getItens(),
                aux.getLivrosFiscais()
        );
    }

    /**
     * Requires a billing unit with a client, both dereferenced here. Title generation comes first,
     * because getTituloNFCe then reads each payment's generated titles to create the management
     * accounting entries.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        PlanoConta pc = this.scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    /**
     * Clears the list before rebuilding, so getLivrosFiscaisNFCe receives an empty current list
     * and the result replaces it.
     */
    private void gerarLivrosFiscais(NFCe aux) {
        aux.getLivrosFiscais().clear();
        aux.setLivrosFiscais(
                this.getLivrosFiscaisNFCe(aux)
        );
    }

    public OpcoesFinanceiras getOpcoesFinanceiras(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesFinanceiras(empresa);
    }

    /**
     * Delegates to the shared data's getOpcoesContabeisGrEmp for the given company.
     */
    public OpcoesContabeis getOpcoesContabeis(Empresa empresa) throws ExceptionObjectNotFound {
        return sharedData.getOpcoesContabeisGrEmp(empresa);
    }

    /**
     * Returns true at the first payment with status 1 whose payment type code is "05" or "15". For
     * example, payments [status 0 code "05", status 1 code "15"] give true from the second one; an
     * empty list gives false.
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
     * For each payment with status 1, every cheque row with a non-empty agency gets a new
     * ChequeTerceiros copied from it, replacing any cheque already attached; rows with a null or
     * empty agency are skipped.
     */
    private void gerarChequeTerceiros(NFCe nfce) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    if (cn.getAgencia() != null && !cn.getAgencia().isEmpty()) {
                        ChequeTerceiros c = new ChequeTerceiros();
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
                        // The balance starts at the full value, so a 150.00 cheque begins with a
                        // 150.00 balance.
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());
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
     * Collects generated titles in payment order, skipping payments whose list is null or empty.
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
     * Returns the active emission period for the company that matches the emission type from the
     * key.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Saves a single note. If it has an identifier and XML, it stores the XML in its XMLNFCe
     * record with an ISO-8859-1 declaration put in front. Any exception, from the save or from the
     * XML step, is rethrown with code E.ERP.1845.001, the entity's text and the cause's message.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        try {
            NFCe nfce = super.saveOrUpdateOnly(entity);
            if ((nfce.getIdentificador() != null) && (nfce.getXml() != null)) {
                XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                x.setIdNFCe(nfce.getIdentificador());
                StringBuilder sb = new StringBuilder();
                sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>").append(nfce.getXml());
                x.setConteudoXML(sb.toString());
                serviceXMLNFCeImpl.saveOrUpdate(x);
            }
            return nfce;
        } catch (Exception ex) {
            throw new ExceptionRuntimeBase(
                    new ExcepCodeDetail("E.ERP.1845.001", new String[]{"" + entity, ex.getMessage()})
            );
        }
    }

    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        List<NFCe> listaNFCe = new ArrayList<>();
        listaNFCe = super.saveOrUpdate(lista);

        for (NFCe nfce : listaNFCe) {
            if ((nfce.getIdentificador() != null)) {
                String xml = null;
                String xmlAutorizacao = null;
                // Scans the whole input list for each saved note; if several inputs share a
                // serial, the last one with XML wins.
                for (NFCe nfce2 : lista) {
                    if (nfce2.getXml() != null) {
                        // Saved and input notes are matched by sync serial, not by position in the
                        // list.
                        if (ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {
                            if (nfce2.getXml() != null) {
                                xml = (new String(nfce2.getXml()));
                            }
                            if (nfce2.getXmlAutorizacao() != null) {
                                xmlAutorizacao = (new String(nfce2.getXmlAutorizacao()));
                            }
                        }
                    }
                }
                // A record is written only when XML was found; the authorization XML may still be
                // null.
                if (xml != null){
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
     * Delegates the bulk PIS/COFINS revenue-nature update for items in the date range to the DAO.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim){
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

    /**
     * Rebuilds fiscal books for the company's notes in the period that have none, then saves the
     * list directly through the DAO rather than through this service's saveOrUpdate. The DAO save
     * runs even when the search returns no data.
     */
    public void atualizarNFCeSemLivroFiscal(Empresa empresa, Date dataInicial, Date dataFinal) {

        List<NFCe> lista = getDao().pesquisarNFCeSemLivroFiscal(empresa, dataInicial, dataFinal);

        if (ToolMethods.isWithData(lista)) {
            for (NFCe n : lista) {
                List<LivroFiscal> livros = this.getLivrosFiscaisNFCe(n);
                n.setLivrosFiscais(livros);
            }
        }

        getDao().saveOrUpdate(lista);

    }

    /**
     * Same rebuild as above, selecting notes by their reprocessed flag instead of company and
     * period.
     */
    public void atualizarNFCeFlagReprocessado(Short flagReprocessado) {

        List<NFCe> lista = getDao().pesquisarNFCeFlagReprocessado(flagReprocessado);

        if (ToolMethods.isWithData(lista)) {
            for (NFCe n : lista) {
                List<LivroFiscal> livros = this.getLivrosFiscaisNFCe(n);
                n.setLivrosFiscais(livros);
            }
        }

        getDao().saveOrUpdate(lista);

    }

    /**
     * Sync-serial lookup through getDao, where getBySerial goes through getRepository.
     */
    public NFCe getBySerialForSync(String nfceSerialForSinc)  {
        return getDao().getBySerialForSinc(nfceSerialForSinc);
    }

    public NFCe getUltimaNotaByPessoa(String cnpj) {
        return getDao().getUltimaNotaByPessoa(cnpj);
    }

    /**
     * Paged document search; each Short flag switches on the matching date, number or key filter
     * in the DAO query.
     */
    public List<DTOCentralDocsPropriosNFCe> getNFCes(Integer regsPerPage, Integer page, GrupoEmpresa grupoEmpresa, Pessoa pessoa, Short filtrarData, Date dataInicial, Date dataFinal, Short filtrarNumero, Long numero, Short filtrarChave, String chaveNFe) {
        return getDao().getNFCes(regsPerPage, page, grupoEmpresa, pessoa, filtrarData, dataInicial, dataFinal, filtrarNumero, numero, filtrarChave, chaveNFe);
    }

    /**
     * Package-level accessors for a note's emission version and access key, both read through the
     * DAO by note id.
     */
    VersaoNFe getVersaoEmissaoNFe(Long idNota) {
        return getDao().getVersaoEmissaoNFe(idNota);
    }
    String getChaveNFe(Long idNota) {
        return getDao().getChaveNFe(idNota);
    }

    public NFCe getNFCe(String chave) {
        return getDao().getNFCe(chave);
    }

    /**
     * Returns the DAO's untyped list of product values for the company on the given date.
     */
    public List findProdutosValorDataNFCe(
            Date data, Empresa empresa
    ) {
        return getDao().findProdutosValorDataNFCe(data, empresa);
    }

}
