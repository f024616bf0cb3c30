/*
 * Prepares and stores NFCe documents, with most of the work done in beforeSave before the generic
 * save runs. It first points each child collection back at its NFCe and fills in the emission
 * period, document situation, item lots and physical movement. Only when the status is authorized
 * or contingency does it rebuild the fiscal books, the titles for payment type codes 05 or 15 and
 * the third-party checks; under any other status those are cleared. After a save, the XML text
 * goes into a separate record through the XML service, keyed by the saved identifier.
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
import com.fenrevio.touchvomodel.vo.nfce.v11.DTONFCeV11;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceNFCeImplV11 extends ServiceGenericEntityImpl<NFCe, Long, DaoNFCeImpl> {

    /**
     * Converters injected here are registered with the DTO builder in addCustomConverters.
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
     * Supplies per-company financial options and NFCe options, used when generating titles and
     * checks.
     */
    @Autowired
    InterfaceStaticObjects sharedData;
    @Autowired
    private SCompPlanoConta scPlanoConta;

    /**
     * The repository goes to the generic base, and getRepository reads it back through
     * getGenericDao.
     */
    public ServiceNFCeImplV11(DaoNFCeImpl repository) {
        super(repository);
    }

    public NFCe getBySerial(String serialForSinc) {
        return this.getRepository().getBySerialForSinc(serialForSinc);
    }

    public DaoNFCeImpl getRepository() {
        return super.getGenericDao();
    }

    /**
     * Matches an incoming DTONFCeV11 against stored data: first by sync serial, then by the
     * natural key of number, series, fiscal document model and company. Returns null for null
     * input, or when neither lookup finds a match.
     */
    @Override
    public NFCe getObjectIfExists(Object aux) {

        if (ToolMethods.isEquals(aux, null)) {
            return null;
        }

        // Any non-null argument that is not a DTONFCeV11 fails here with a ClassCastException.
        DTONFCeV11 dtoNFCe = (DTONFCeV11) aux;

        NFCe nfce = this.getBySerial(dtoNFCe.getSerialForSinc());
        if (nfce == null) {
            nfce = this.getRepository().get(dtoNFCe.getNumero(), dtoNFCe.getSerie(), dtoNFCe.getModeloDocFiscalIdentificador(), dtoNFCe.getEmpresaIdentificador());
        }

        return nfce;
    }

    @Override
    public NFCe beforeSave(NFCe aux) {
        // The period is derived only when none is set, so a period that is already set is never
        // overwritten.
        if (aux.getPeriodoEmissaoNFe() == null) {
            // Takes the single character at index 34, the 35th character, of the key as the
            // emission type. The key must be non-null and at least 35 characters long, or this
            // line throws.
            String tipoEmissao = aux.getChaveNFCe().substring(34, 35);
            aux.setPeriodoEmissaoNFe(this.getPeriodoEmissaoNFeFromTipoEmissao(aux.getEmpresa(), tipoEmissao));
        }
        // Situation is looked up again from the status code on every save, so it always follows
        // the current status.
        aux.setSituacaoDocumento(this.getBean(ServiceSituacaoDocumentoImpl.class).getByCodigo(aux.getStatus()));
        aux.getItens().forEach((item) -> {
            item.setNfce(aux);
            item.setDataEmissao(aux.getDataEmissao());
            item.setEmpresa(aux.getEmpresa());
            // Every item gets a lot found or created for its product, whether or not the document
            // is authorized.
            item.setLoteFabricacao(this.serviceLoteFabricacao.findOrCreateLoteUnico(item.getProduto()));
            // Colocar movimentação física de acordo com a situação do documento
            item.setMovimentacaoFisica(EnumConstNFeStatus.isStatusAutorizadaOuContigencia(item.getNfce().getStatus()) ? this.serviceModeloFiscal.movimentacaoFisicaByModelo(item.getModeloFiscal().getIdentificador()).shortValue() : (short) 0);
            // Even with an authorized or contingency NFCe, an item whose own status is not
            // affirmative moves no stock. An item only gets its model's movement value when both
            // the document status and the item status pass.
            if (!ToolMethods.isAffirmative(item.getStatus())) {
                item.setMovimentacaoFisica((short) 0);
            }

            // The helper sets the PIS/COFINS revenue nature on the item from the item's own data.
            HelperNFCeItem helperNFCeItem = new HelperNFCeItem(item);
            helperNFCeItem.setNatReceitaPisCofins();
            System.out.println("Item " + item.getNumeroItem() + ":" + item.getQuantidadeComercial() + ", " + item.getValorUnitarioComercial());
        });
        // Back-references are set on payments, their checks and titles so that each child points
        // at its parent before saving.
        for (NFCePagamento pagamento : aux.getPagamentos()) {
            pagamento.setNfce(aux);

            for (NFCeChequeTerceiros chequeTerceiros : pagamento.getChequeTerceiros()) {
                chequeTerceiros.setNfcePagamento(pagamento);
                // Only checks already linked to a ChequeTerceiros entity are updated here; new
                // entities are built later in gerarChequeTerceiros.
                if (chequeTerceiros.getChequeTerceiros() != null) {
                    chequeTerceiros.getChequeTerceiros().setRepresentante(aux.getRepresentante());
                    // Without a billing unit, the linked check keeps whatever person it already
                    // had.
                    if (aux.getUnidadeFatCliente() != null) {
                        chequeTerceiros.getChequeTerceiros().setPessoa(aux.getUnidadeFatCliente().getPessoa());
                    }
                }
            }

            pagamento.getTitulos().forEach(titulo -> {
                titulo.setNfcePagamento(pagamento);
            });
        }
        aux.getLiberacoes().forEach(liberacao -> {
            liberacao.setNfce(aux);
        });
        aux.getObsFisco().forEach(obsFisco -> {
            obsFisco.setNfce(aux);
        });
        aux.getObsContribuinte().forEach(obsContribuinte -> {
            obsContribuinte.setNfce(aux);
        });

        // A void record is kept only when it has a company; otherwise it is detached by setting
        // null.
        if (aux.getInutilizacaoNFe() != null && aux.getInutilizacaoNFe().getEmpresa() != null) {
            aux.getInutilizacaoNFe().setNfce(aux);
        } else {
            aux.setInutilizacaoNFe(null);
        }
        aux.getVolumes().forEach(volume -> volume.setNfCe(aux));

        // Assumes a billing unit always has a client, since getCliente is dereferenced without a
        // check.
        if (aux.getUnidadeFatCliente() != null) {
            aux.setClassificacaoCliente(aux.getUnidadeFatCliente().getCliente().getClassificacaoClientes());
            aux.setCategoriaPessoa(aux.getUnidadeFatCliente().getCategoriaPessoa());
        }

        // The order matters. Books are rebuilt first; titles are then generated and their
        // management accounting entries created; checks come last. The three checked exceptions
        // from title generation are logged and rethrown unchecked, which stops the save.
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
            // A document that is not authorized keeps no books, titles or checks. Each payment's
            // status is set to 0, which also makes isCrediarioOrBoleto and gerarChequeTerceiros
            // skip it on a later save.
            aux.getLivrosFiscais().clear();
            for (NFCePagamento pagamento : aux.getPagamentos()) {
                pagamento.getTitulos().clear();
                pagamento.getChequeTerceiros().clear();
                pagamento.setStatus((short) 0);
            }
        }

        // The generic beforeSave runs only after all NFCe-specific preparation.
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
     * Builds the fiscal book entries from the model, situation, emission date, company and items,
     * and also passes in the NFCe's current book list.
     */
    private List<LivroFiscal> getLivrosFiscaisNFCe(NFCe aux) {
        return new CompLivroFiscalNFCe().gerarLivrosFiscais(aux.getModeloDocFiscal(), aux.getSituacaoDocumento(), aux.getDataEmissao(), aux.getEmpresa(), aux.getItens(), aux.getLivrosFiscais());

    }

    /**
     * Requires a billing unit with a client, since the chart-of-accounts entry, category and
     * person all come from it. Accounting entries are created from the titles that gerarTitulos
     * left on the payments, which getTituloNFCe collects.
     */
    private void gerarTitulosCrediarioOrBoleto(NFCe aux) throws ExceptionObjectNotFound, ExceptionTitulo, ExceptionInvalidData {
        OpcoesFinanceiras opcoesFinanceiras = getOpcoesFinanceiras(aux.getEmpresa());
        NFCeOpcoes opcoesNFCe = getOpcoesNFCe(aux.getEmpresa());
        PlanoConta pc = this.scPlanoConta.getPlanoConta(aux.getUnidadeFatCliente().getCliente(), aux.getEmpresa());
        CategoriaPessoa categoria = aux.getUnidadeFatCliente().getCategoriaPessoa();
        Pessoa pessoa = aux.getUnidadeFatCliente().getCliente().getPessoa();
        Context.get(CompGeracaoTitulos.class).gerarTitulos(aux, opcoesFinanceiras, pessoa, pc, categoria, opcoesNFCe);
        CompGeracaoLancCtbGerencial.criarSetarLancamentosCTBGerencial(aux, getTituloNFCe(aux), aux.getEmpresa());
    }

    private void gerarLivrosFiscais(NFCe aux) {
        // The list is cleared before the generator runs, so the generator receives the NFCe's book
        // list already empty.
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
     * Returns true as soon as any payment with status 1 has type code 05 or 15, and false for an
     * empty payment list or when none matches. For example, an active payment with code 15 returns
     * true, while one with code 05 and status 0 is ignored.
     */
    private boolean isCrediarioOrBoleto(NFCe aux) {
        for (NFCePagamento pag : aux.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                if ((pag.getTipoPagamentoNFe().getCodigo().equals("05")) || (pag.getTipoPagamentoNFe().getCodigo().equals("15"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Builds or refreshes a ChequeTerceiros entity for each check line of an active payment,
     * meaning status 1. An existing linked entity is reused rather than duplicated, and every
     * field is overwritten from the check line on each save.
     */
    private void gerarChequeTerceiros(NFCe nfce, OpcoesFinanceiras opcoesFinanceiras) {
        for (NFCePagamento pag : nfce.getPagamentos()) {
            if (pag.getStatus().equals((short) 1)) {
                for (NFCeChequeTerceiros cn : pag.getChequeTerceiros()) {
                    // Somente gerar o cheque a partir de quando a agencia não estiver vazia.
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

                        // Registration date is the NFCe emission date, not the check's own entry
                        // date.
                        c.setDataCadastro(nfce.getDataEmissao());
                        c.setDataEntrada(cn.getDataEntrada());
                        c.setDataVencimento(cn.getDataVencimento());

                        c.setEmpresa(nfce.getEmpresa());
                        c.setNumero(cn.getNumero());
                        c.setValor(cn.getValor());
                        // The balance starts equal to the full check value.
                        c.setValorSaldo(cn.getValor());
                        c.setCnpjTitular(cn.getCnpjTitular());
                        c.setTitular(cn.getTitular());
                        c.setC1c2c3(cn.getC1c2c3());
                        c.setCodigoCMC(cn.getCodigoCMC());
                        c.setDataBomPara(cn.getDataBomPara());
                        // Uses the client's classification when there is a billing unit and it has
                        // one; otherwise falls back to the company default from the financial
                        // options.
                        if (nfce.getUnidadeFatCliente() != null
                                && nfce.getUnidadeFatCliente().getCliente().getClassificacaoClientes() != null) {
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
     * Collects the titles generated on all payments, skipping null or empty lists. The result is
     * empty when no payment produced a title.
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
     * Looks up the company's active emission period for the given emission type character.
     */
    private PeriodoEmissaoNFe getPeriodoEmissaoNFeFromTipoEmissao(Empresa empresa, String tipoEmissao) {
        return this.servicePeriodoEmissaoNFe.findPeriodoEmissaoNFeAtivoFromTipoEmissao(empresa, tipoEmissao);
    }

    /**
     * Saves a single NFCe and then stores its XML in a separate record. This happens only when the
     * save produced an identifier and the entity carries XML; only the document XML is written,
     * and the authorization XML is not.
     */
    @Override
    public NFCe saveOrUpdateOnly(NFCe entity) {
        NFCe nfce = super.saveOrUpdate(entity);
        if (nfce.getIdentificador() != null && nfce.getXml() != null) {
            // Gets the existing XML record for this identifier or creates one, so saving again
            // updates rather than duplicates.
            XMLNFCe x = this.serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
            x.setIdNFCe(nfce.getIdentificador());
            StringBuilder sb = new StringBuilder();
            // An ISO-8859-1 XML declaration is put in front of the stored XML, unlike the list
            // save, which stores the text as received.
            sb.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
            sb.append(nfce.getXml());
            x.setConteudoXML(sb.toString());
            this.serviceXMLNFCeImpl.saveOrUpdate(x);
        }
        return nfce;
    }

    /**
     * Saves the whole list, then pairs each saved NFCe with input entries carrying XML by sync
     * serial, since the XML is read from the inputs. If several inputs share a serial, the last
     * one wins. XML is stored only for saved entries that have an identifier.
     */
    @Override
    public List<NFCe> saveOrUpdate(List<NFCe> lista) {
        List<NFCe> listaNFCe = new ArrayList<>();
        listaNFCe = super.saveOrUpdate(lista);
        for (NFCe nfce : listaNFCe) {
            if (nfce.getIdentificador() != null) {
                String xml = null;
                String xmlAutorizacao = null;
                for (NFCe nfceOriginal : lista) {
                    if (nfceOriginal.getXml() != null && ToolMethods.isEquals(nfce.getSerialForSinc(), nfceOriginal.getSerialForSinc())) {
                        if (nfceOriginal.getXml() != null) {
                            xml = new String(nfceOriginal.getXml());
                        }
                        // Authorization XML is taken only from an input that also carried document
                        // XML, because of the outer check.
                        if (nfceOriginal.getXmlAutorizacao() != null) {
                            xmlAutorizacao = new String(nfceOriginal.getXmlAutorizacao());
                        }
                    }
                }
                // The XML record is written only when a matching input had XML. The approval
                // content may be null and is then stored as null.
                if (xml != null) {
                    XMLNFCe x = this.serviceXMLNFCeImpl.getOrCreateXMLNFCe(nfce.getIdentificador());
                    x.setIdNFCe(nfce.getIdentificador());
                    x.setConteudoXML(xml);
                    x.setConteudoAprovacao(xmlAutorizacao);
                    this.serviceXMLNFCeImpl.saveOrUpdate(x);
                }
            }
        }

        return listaNFCe;
    }

    /**
     * Delegates to the DAO the refresh of the PIS/COFINS revenue nature on items within the date
     * range.
     */
    public void atualizarNatRecPisCofinsItens(Date dataIn, Date dataFim) {
        this.getDao().atualizarNatRecPisCofinsItens(dataIn, dataFim);
    }

}
