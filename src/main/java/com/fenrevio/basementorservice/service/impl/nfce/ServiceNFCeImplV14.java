/*
 * Spring service that persists NFCe records and the data hanging off them. getObjectIfExists
 * matches an incoming DTONFCeV14 to a stored record. beforeSave links every child collection back
 * to its parent and fills derived fields. For notes in an authorised or contingency status,
 * beforeSave then builds fiscal book entries, receivable titles for "05"/"15" payments and
 * third-party cheques; for other statuses it clears them. The save overrides write the note's XML
 * to a separate XMLNFCe store keyed by the saved identifier, so that step can only run after the
 * base save has assigned one.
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
import com.fenrevio.touchvomodel.vo.nfce.v14.DTONFCeV14;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeImplV14 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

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
     * Source of per-company option sets (financial, accounting, NFCe) read during title and cheque
     * generation.
     */
    @Autowired
    InterfaceStaticObjects sharedData;

    @Autowired
    private SCompPlanoConta scPlanoConta;

    public ServiceNFCeImplV14(DaoNFCeImpl repository) {
        super(repository);
    }

    /**
     * Looks up a stored note by its synchronisation serial; getObjectIfExists tries this before
     * the natural-key lookup.
     */
    public NFCe getBySerial(String serialForSinc) {
        return this.getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Returns null for a null argument, and otherwise expects a DTONFCeV14 (any other type fails
     * the cast). It tries the sync serial first and falls back to number, series, fiscal model and
     * company, so a note without a serial match can still be found.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {
        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }
        DTONFCeV14 dtoNFCe = (DTONFCeV14) aux;
        NFCe nfce = getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = this.getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }
        return nfce;
    }

    @Override
    public NFCe beforeSave(NFCe aux) {
        if (aux.getPeriodoEmissaoNFe() == null) {
            // Reads the single character at index 34 of the access key as the emission type, so
            // the key must be at least 35 characters long. For example, a key whose index-34
            // character is "1" searches for the company's active period with emission type "1".
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }

        // The document situation is looked up by the note's status code, so it always follows the
        // current status.
        aux.setSituacaoDocumento(getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));

        aux.getItens().forEach(item -> {
            item.setNfce(aux);
            item.setDataEmissao(aux.getDataEmissao());
            item.setEmpresa(aux.getEmpresa());
            // Each item's product gets its single manufacturing lot, found or created by the lot
            // service.
            item.setLoteFabricacao(serviceLoteFabricacao.findOrCreateLoteUnico(item.getProduto()));
            // Physical movement comes from the item's fiscal model only when the note is
            // authorised or in contingency, and is 0 otherwise. The check just after this runs
            // second and forces 0 for an item whose own status is not affirmative, whatever the
            // note status.
            item.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(item.getNfce().getStatus()) ? serviceModeloFiscal.movimentacaoFisicaByModelo(item.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
            if (!ToolMethods.isAffirmative(item.getStatus())) {
                item.setMovimentacaoFisica((short) 0);
            }
            new HelperNFCeItem(item).setNatReceitaPisCofins();
        });

        // Links each payment and cheque back to its parent. Any existing cheque record takes the
        // note's representative and, when a billing unit exists, that unit's person.
        for (NFCePagamento pagamento : aux.getPagamentos()) {
            pagamento.setNfce(aux);
            for (NFCeChequeTerceiros cheque : pagamento.getChequeTerceiros()) {
                cheque.setNfcePagamento(pagamento);
                if (cheque.getChequeTerceiros() != null) {
                    cheque.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    if (aux.getUnidadeFatCliente() != null) {
                        cheque.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());
                    }
                }
            }

            pagamento.getTitulos().forEach(titulo -> {
                titulo.setNfcePagamento(pagamento);
            });
        }

        aux.getLiberacoes().forEach(liberacao
                -> liberacao.setNfce(aux)
        );

        aux.getObsFisco().forEach(obsFisco -> {
            obsFisco.setNfce(aux);
        });

        aux.getObsContribuinte().forEach(obsContribuinte -> {
            obsContribuinte.setNfce(aux);
        });

        // An unusable-number record is kept only when it carries a company; otherwise it is
        // dropped so no orphan is saved.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }

        aux.getVolumes().forEach(volume -> {
            volume.setNfCe(aux);
        });

        // Client classification and person category are copied from the billing unit; with no
        // unit, the note's existing values are left alone.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }
        //Caso tenha status autorizada ou em contingencia, gerar os livros fiscais.
        //Tratar os pagamentos.

        if (EnumConstNFeStatus.isStatusAutorizadaOuContigencia(aux.getStatus())) {
            // Fiscal books are generated before titles. Any failure in title generation is logged
            // and rethrown as a RuntimeException, which aborts the save.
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
            // Notes in any other status lose their fiscal books, titles and cheques, and every
            // payment is set to status 0. isCrediarioOrBoleto and gerarChequeTerceiros only act on
            // status 1, so these payments are skipped later.
            aux.getLivrosFiscais().clear();
            for (NFCePagamento pagamento : aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }

        // The base class hook runs last, after all links and derived data are in place.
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

    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        // A new fiscal book component is created per call. It receives the note's current book
        // list, which gerarLivrosFiscais has already emptied by this point.
        CompLivroFiscalNFCe compLivrosFiscaisNFCe = new CompLivroFiscalNFCe();
        return compLivrosFiscaisNFCe.gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());
    }

    /**
     * Requires a billing unit with a client, since the account plan, category and person all come
     * from it. Accounting entries are created after gerarTitulos so that getTituloNFCe can collect
     * the titles it produced.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();

        Context.get(CompGeracaoTitulos.class).gerarTitulos(
                aux,
                opcoesFinanceiras,
                pessoa,
                pc,
                categoria,
                opcoesNFCe);

        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    private void gerarLivrosFiscais(NFCe aux) {
        // The existing list is cleared before regeneration, so entries from an earlier save are
        // never duplicated.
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
     * Returns true at the first payment with status 1 and payment-type code "05" or "15". For
     * example, [status 0 code "05", status 1 code "15"] yields true through the second payment; an
     * empty payment list yields false.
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
     * Only status-1 payments are handled, and only cheques with a non-empty branch number. An
     * existing ChequeTerceiros is reused and overwritten, or a new one is created and attached.
     * The balance starts equal to the face value. Classification comes from the client when
     * present, or else from the company's financial options.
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
                        c.setDataCadastro(nfce.getDataEmissao());
                        c.setDataEntrada(cn.getDataEntrada());
                        c.setDataVencimento(cn.getDataVencimento());
                        c.setEmpresa(nfce.getEmpresa());
                        c.setNumero(cn.getNumero());
                        c.setValor(cn.getValor());
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());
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

    /**
     * Gathers generated titles across all payments and skips null or empty lists. With none, it
     * returns an empty list rather than null.
     */
    private List<Titulo> getTituloNFCe(NFCe aux) {
        List<Titulo> list = new ArrayList<>();
        for (NFCePagamento p : aux.getPagamentos()) {
            if (p.getTitulosGerados() != null
                    && !p.getTitulosGerados().isEmpty()) {
                list.addAll(p.getTitulosGerados());
            }
        }

        return list;
    }

    /**
     * Picks the company's active emission period for the emission type read from the access key.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        // The XML store is written only after the base save, because it is keyed by the identifier
        // that save returns. Notes without XML skip it.
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null && nfce.getXml() != null) {
            XMLNFCe x = serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
            x.setIdNFCe(nfce.getIdentificador());
            StringBuilder sb = new StringBuilder();
            // An ISO-8859-1 XML declaration is prepended to the stored content. The authorisation
            // content is not set on this path.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(nfce.getXml());
            x.setConteudoXML(sb.toString());
            serviceXMLNFCeImpl.saveOrUpdate(x);
        }
        return nfce;
    }

    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        // Saved notes are matched back to the input list by sync serial to recover their XML. When
        // several inputs share a serial and carry XML, the last one scanned wins.
        List<NFCe> listaNFCe = super.saveOrUpdate(lista);
        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null;
                String xmlAutorizacao = null;
                for (NFCe nfce2 : lista) {
                    if (nfce2.getXml() != null
                            && ToolMethods.isEquals(nfce.getSerialForSinc(), nfce2.getSerialForSinc())) {
                        if (nfce2.getXml() != null) {
                            // Each match both overwrites the XML and, if it has authorisation XML,
                            // overwrites that too. A later match without authorisation keeps the
                            // earlier authorisation value.
                            xml = new String(nfce2.getXml());
                        }
                        if (nfce2.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfce2.getXmlAutorizacao());
                        }
                    }
                }
                // An XML record is written only when some matching input carried XML; the
                // authorisation content may still be null.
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
     * Delegates to the DAO the update of the PIS/COFINS revenue nature for items within the given
     * date range.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

}
