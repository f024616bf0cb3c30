/*
 * Fills in the option records a saved company lacks, one kind at a time. createOpcoesDefault takes
 * the company's identifier and checks eighteen kinds in a fixed order, asking each kind's service
 * for its record with that identifier. Only when the answer is null does it ask the paired helper
 * for defaults built from the company, then hand them to the same service's saveOrUpdate. A record
 * that is found is neither read further nor changed, so a call on a company that has every kind
 * performs lookups only. Apart from the injected services and helpers, nothing is kept between
 * calls.
 */
package com.fenrevio.basementorservice.service.impl.empresa;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescomprasuprimentos.HelperOpcoesCompraSuprimentos;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesestoque.HelperOpcoesEstoque;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesgerenciais.HelperOpcoesGerenciais;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoeslocacao.HelperOpcoesLocacao;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanifestomdfe.HelperOpcoesManifestoMDFe;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanutencaoequip.HelperOpcoesManutencaoEquip;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmobile.HelperOpcoesMobile;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesnfce.HelperOpcoesNFCe;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesnfse.HelperOpcoesNFSe;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespatrimonio.HelperOpcoesPatrimonio;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesrelacionamento.HelperOpcoesRelacionamento;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesticketfiscal.HelperOpcoesTicketFiscal;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoestransporte.HelperOpcoesTransporte;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesvendas.HelperOpcoesVendas;
import com.fenrevio.basementorservice.helpers.impl.opcoes.wmsopcoes.HelperWmsOpcoes;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.nfceopcoes.ServiceNFCeOpcoesImpl;
import com.fenrevio.basementorservice.service.impl.opcoescomprasuprimentos.ServiceOpcoesCompraSuprimentosImpl;
import com.fenrevio.basementorservice.service.impl.opcoesestoque.ServiceOpcoesEstoqueImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamento.ServiceOpcoesFaturamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentomanifestocte.ServiceOpcoesFaturamentoManifestoCteImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentonfse.ServiceOpcoesFaturamentoNFSeImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfaturamentotransp.ServiceOpcoesFaturamentoTranspImpl;
import com.fenrevio.basementorservice.service.impl.opcoesfinanceiras.ServiceOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.service.impl.opcoesgerenciais.ServiceOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.impl.opcoeslocacao.ServiceOpcoesLocacaoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmanutencequip.ServiceOpcoesManutencEquipImpl;
import com.fenrevio.basementorservice.service.impl.opcoesmobile.ServiceOpcoesMobileImpl;
import com.fenrevio.basementorservice.service.impl.opcoespatrimonio.ServiceOpcoesPatrimonioImpl;
import com.fenrevio.basementorservice.service.impl.opcoespcp.ServiceOpcoesPCPImpl;
import com.fenrevio.basementorservice.service.impl.opcoesrelacionamento.ServiceOpcoesRelacionamentoImpl;
import com.fenrevio.basementorservice.service.impl.opcoesticketfiscal.ServiceOpcoesTicketFiscalImpl;
import com.fenrevio.basementorservice.service.impl.opcoesvendas.ServiceOpcoesVendasImpl;
import com.fenrevio.basementorservice.service.impl.wmsopcoes.ServiceWmsOpcoesImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Creates the per-company option records (billing, NFS-e, CT-e, MDF-e, NFC-e, fiscal ticket,
 * sales, finance, management, stock, WMS, purchasing, PCP, equipment maintenance, assets, rental,
 * mobile and relationship) a company needs, each with its helper's defaults. Options the company
 * already has are left as they are, so saving the company again creates only the missing ones.
 * The group-level options (taxes and accounting) are not per company and are not created here.
 */
@Service
public class ServiceEmpresaOpcoes extends ServiceGenericImpl {

    /**
     * Each option kind comes as a pair: the service looks the record up by company and saves it,
     * and the helper only builds the default record from the company.
     */
    @Autowired
    private ServiceOpcoesFaturamentoImpl serviceOpcoesFaturamentoImpl;
    /**
     * Its getOpcoesDefault receives the whole company rather than just the identifier, and its
     * result is saved as returned.
     */
    @Autowired
    private HelperOpcoesFaturamento helperOpcoesFaturamento;

    @Autowired
    private ServiceOpcoesFaturamentoNFSeImpl serviceOpcoesFaturamentoNFSeImpl;
    @Autowired
    private HelperOpcoesNFSe helperOpcoesNFSe;

    /**
     * Used in createOpcoesDefault together with helperOpcoesTransporte.
     */
    @Autowired
    private ServiceOpcoesFaturamentoTranspImpl serviceOpcoesFaturamentoTranspImpl;
    @Autowired
    private HelperOpcoesTransporte helperOpcoesTransporte;

    /**
     * Used in createOpcoesDefault together with helperOpcoesManifestoMDFe.
     */
    @Autowired
    private ServiceOpcoesFaturamentoManifestoCteImpl serviceOpcoesFaturamentoManifestoCteImpl;
    @Autowired
    private HelperOpcoesManifestoMDFe helperOpcoesManifestoMDFe;

    @Autowired
    private ServiceNFCeOpcoesImpl serviceNFCeOpcoesImpl;
    @Autowired
    private HelperOpcoesNFCe helperOpcoesNFCe;

    @Autowired
    private ServiceOpcoesTicketFiscalImpl serviceOpcoesTicketFiscalImpl;
    @Autowired
    private HelperOpcoesTicketFiscal helperOpcoesTicketFiscal;

    @Autowired
    private ServiceOpcoesVendasImpl serviceOpcoesVendasImpl;
    @Autowired
    private HelperOpcoesVendas helperOpcoesVendas;

    /**
     * Among other settings, the company's financial options carry the monthly interest and fine
     * rates that boleto creation falls back on for a title that has none.
     */
    @Autowired
    private ServiceOpcoesFinanceirasImpl serviceOpcoesFinanceirasImpl;
    @Autowired
    private HelperOpcoesFinanceiras helperOpcoesFinanceiras;

    @Autowired
    private ServiceOpcoesGerenciaisImpl serviceOpcoesGerenciaisImpl;
    @Autowired
    private HelperOpcoesGerenciais helperOpcoesGerenciais;

    @Autowired
    private ServiceOpcoesEstoqueImpl serviceOpcoesEstoqueImpl;
    @Autowired
    private HelperOpcoesEstoque helperOpcoesEstoque;

    /**
     * The WMS options are a kind of their own, checked and created apart from the stock options.
     */
    @Autowired
    private ServiceWmsOpcoesImpl serviceWmsOpcoesImpl;
    @Autowired
    private HelperWmsOpcoes helperWmsOpcoes;

    @Autowired
    private ServiceOpcoesCompraSuprimentosImpl serviceOpcoesCompraSuprimentosImpl;
    @Autowired
    private HelperOpcoesCompraSuprimentos helperOpcoesCompraSuprimentos;

    @Autowired
    private ServiceOpcoesPCPImpl serviceOpcoesPCPImpl;
    @Autowired
    private HelperOpcoesPCP helperOpcoesPCP;

    @Autowired
    private ServiceOpcoesManutencEquipImpl serviceOpcoesManutencEquipImpl;
    @Autowired
    private HelperOpcoesManutencaoEquip helperOpcoesManutencaoEquip;

    @Autowired
    private ServiceOpcoesPatrimonioImpl serviceOpcoesPatrimonioImpl;
    @Autowired
    private HelperOpcoesPatrimonio helperOpcoesPatrimonio;

    @Autowired
    private ServiceOpcoesLocacaoImpl serviceOpcoesLocacaoImpl;
    @Autowired
    private HelperOpcoesLocacao helperOpcoesLocacao;

    @Autowired
    private ServiceOpcoesMobileImpl serviceOpcoesMobileImpl;
    @Autowired
    private HelperOpcoesMobile helperOpcoesMobile;

    /**
     * Last pair that createOpcoesDefault checks.
     */
    @Autowired
    private ServiceOpcoesRelacionamentoImpl serviceOpcoesRelacionamentoImpl;
    @Autowired
    private HelperOpcoesRelacionamento helperOpcoesRelacionamento;

    /**
     * The company must already be saved: its options are looked up by its identifier.
     */
    public void createOpcoesDefault(Empresa empresa) {
        // A null company fails here with a NullPointerException before any lookup. The identifier
        // is read once and reused for all eighteen lookups, while each helper gets the whole
        // company.
        Long idEmpresa = empresa.getIdentificador();
        // Billing is checked first. A null lookup means the company has no record of this kind, so
        // the helper's defaults are saved. Without this check, each call would save defaults again
        // even for a company that already has its own.
        if (serviceOpcoesFaturamentoImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesFaturamentoImpl.saveOrUpdate(helperOpcoesFaturamento.getOpcoesDefault(empresa));
        }
        // NFS-e options follow the same check-then-save rule as billing.
        if (serviceOpcoesFaturamentoNFSeImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesFaturamentoNFSeImpl.saveOrUpdate(helperOpcoesNFSe.getOpcoesDefault(empresa));
        }
        // Transport billing options, whose defaults the transport helper builds.
        if (serviceOpcoesFaturamentoTranspImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesFaturamentoTranspImpl.saveOrUpdate(helperOpcoesTransporte.getOpcoesDefault(empresa));
        }
        // Manifest options: the ManifestoCte service saves what the MDF-e helper builds.
        if (serviceOpcoesFaturamentoManifestoCteImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesFaturamentoManifestoCteImpl.saveOrUpdate(helperOpcoesManifestoMDFe.getOpcoesDefault(empresa));
        }
        // NFC-e options, created only when the lookup finds none, like every kind here.
        if (serviceNFCeOpcoesImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceNFCeOpcoesImpl.saveOrUpdate(helperOpcoesNFCe.getOpcoesDefault(empresa));
        }
        // Fiscal-ticket options.
        if (serviceOpcoesTicketFiscalImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesTicketFiscalImpl.saveOrUpdate(helperOpcoesTicketFiscal.getOpcoesDefault(empresa));
        }
        // Sales options.
        if (serviceOpcoesVendasImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesVendasImpl.saveOrUpdate(helperOpcoesVendas.getOpcoesDefault(empresa));
        }
        // Financial options. An exception from this save, or any other, ends the method and leaves
        // the later kinds unchecked until the next call.
        if (serviceOpcoesFinanceirasImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesFinanceirasImpl.saveOrUpdate(helperOpcoesFinanceiras.getOpcoesDefault(empresa));
        }
        // Management options.
        if (serviceOpcoesGerenciaisImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesGerenciaisImpl.saveOrUpdate(helperOpcoesGerenciais.getOpcoesDefault(empresa));
        }
        // Stock options.
        if (serviceOpcoesEstoqueImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesEstoqueImpl.saveOrUpdate(helperOpcoesEstoque.getOpcoesDefault(empresa));
        }
        // WMS options, created on their own check, whether or not stock options already existed.
        if (serviceWmsOpcoesImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceWmsOpcoesImpl.saveOrUpdate(helperWmsOpcoes.getOpcoesDefault(empresa));
        }
        // Purchasing and supplies options.
        if (serviceOpcoesCompraSuprimentosImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesCompraSuprimentosImpl.saveOrUpdate(helperOpcoesCompraSuprimentos.getOpcoesDefault(empresa));
        }
        // PCP options.
        if (serviceOpcoesPCPImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesPCPImpl.saveOrUpdate(helperOpcoesPCP.getOpcoesDefault(empresa));
        }
        // Equipment maintenance options.
        if (serviceOpcoesManutencEquipImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesManutencEquipImpl.saveOrUpdate(helperOpcoesManutencaoEquip.getOpcoesDefault(empresa));
        }
        // Asset options.
        if (serviceOpcoesPatrimonioImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesPatrimonioImpl.saveOrUpdate(helperOpcoesPatrimonio.getOpcoesDefault(empresa));
        }
        // Rental options.
        if (serviceOpcoesLocacaoImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesLocacaoImpl.saveOrUpdate(helperOpcoesLocacao.getOpcoesDefault(empresa));
        }
        // Mobile options.
        if (serviceOpcoesMobileImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesMobileImpl.saveOrUpdate(helperOpcoesMobile.getOpcoesDefault(empresa));
        }
        // Relationship options, the last kind. Calling again after a run that stopped partway
        // saves only the kinds still missing, since every kind is looked up anew.
        if (serviceOpcoesRelacionamentoImpl.getByIdEmpresa(idEmpresa) == null) {
            serviceOpcoesRelacionamentoImpl.saveOrUpdate(helperOpcoesRelacionamento.getOpcoesDefault(empresa));
        }
    }
}
