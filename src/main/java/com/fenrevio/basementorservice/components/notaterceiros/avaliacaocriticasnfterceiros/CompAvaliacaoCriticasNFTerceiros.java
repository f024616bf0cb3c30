/*
 * Evaluates a third-party invoice against its company's critical-check configuration and stores
 * the resulting mural messages. The public entry point loads the configuration, resolves the
 * fiscal document model and fetches the stored XML by access key, stopping quietly if any of them
 * is missing. An NFe XML is parsed and passed to the address and NCM/CEST evaluators, with the
 * product mapping list built first for the latter. A CTe XML goes only through the address
 * evaluator. All messages are saved in a single flush, and the second overload does the same
 * address-only step for a CTe the caller has already parsed.
 */
package com.fenrevio.basementorservice.components.notaterceiros.avaliacaocriticasnfterceiros;

import com.fenrevio.basementor.constants.enums.configservicos.EnumConstConfigServicos;
import com.fenrevio.basementor.constants.enums.configservicos.impl.ConstantsAvaliacaoCriticaNFTerc;
import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.model.vo.ConfigServicos;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.MensagemMural;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorclientwebservices.cte.cte.WebCTe;
import com.fenrevio.basementorclientwebservices.cte.model.env.CTNota;
import com.fenrevio.basementorclientwebservices.nfe.model.env.nfe.NFeNotaFiscalPropria;
import com.fenrevio.basementorclientwebservices.nfe.nfe.WebNFe;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorservice.components.obsdinamica.CompOBSDinamica;
import com.fenrevio.basementorservice.helpers.impl.configservicos.HelperConfigServicos;
import com.fenrevio.basementorservice.helpers.impl.mensagemmural.HelperMensagemMural;
import com.fenrevio.basementorservice.service.impl.configservicos.ServiceConfigServicosImpl;
import com.fenrevio.basementorservice.service.impl.deparafornecedor.ServiceDeParaFornecedorItemImpl;
import com.fenrevio.basementorservice.service.impl.mensagemmural.ServiceMensagemMuralImpl;
import com.fenrevio.basementorservice.service.impl.objectobsdinamica.ServiceObjectObsDinamicaImpl;
import com.fenrevio.basementorservice.service.impl.prioridademarketing.ServicePrioridadeMarketingImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorxml.model.XMLNfeTerceiros;
import com.fenrevio.basementorxml.service.impl.xmlnfeterceiros.ServiceXMLNFeTerceirosImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompAvaliacaoCriticasNFTerceiros {

    final HelperConfigServicos helperConfigServicos;
    final ServiceMensagemMuralImpl serviceMensagemMuralImpl;
    final AuxAvaliaEndereco auxAvaliaEndereco;
    final AuxAvaliaNCMCEST auxAvaliaNcm;
    final ServiceXMLNFeTerceirosImpl serviceXMLNFeTerceiros;
    final ServiceConfigServicosImpl serviceConfigServicos;
    final ServiceDeParaFornecedorItemImpl serviceDeparaFornItem;
    final ServicePrioridadeMarketingImpl servicePrioridadeMarketing;
    final ServiceUsuarioImpl serviceUsuario;
    final ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl;
    final CompOBSDinamica compObsDinamica;
    final HelperMensagemMural helperTarefasUsuarios;

    /**
     * Spring injects ten collaborators, but the two evaluators are not beans: they are built here
     * from seven of those collaborators, passed in the same order to both, so they use the same
     * service instances as this component.
     */
    public CompAvaliacaoCriticasNFTerceiros(
        HelperConfigServicos helperConfigServicos,
        ServiceMensagemMuralImpl serviceMensagemMuralImpl,
        ServiceXMLNFeTerceirosImpl serviceXMLNFeTerceiros,
        ServiceConfigServicosImpl serviceConfigServicos,
        ServiceDeParaFornecedorItemImpl serviceDeparaFornItem,
        ServicePrioridadeMarketingImpl servicePrioridadeMarketing,
        ServiceUsuarioImpl serviceUsuario,
        ServiceObjectObsDinamicaImpl serviceObjectObsDinamicaImpl,
        CompOBSDinamica compObsDinamica,
        HelperMensagemMural helperTarefasUsuarios
        ) {
        this.helperConfigServicos = helperConfigServicos;
        this.serviceMensagemMuralImpl = serviceMensagemMuralImpl;
        this.serviceXMLNFeTerceiros = serviceXMLNFeTerceiros;
        this.serviceConfigServicos = serviceConfigServicos;
        this.serviceDeparaFornItem = serviceDeparaFornItem;
        this.servicePrioridadeMarketing = servicePrioridadeMarketing;
        this.serviceUsuario = serviceUsuario;
        this.serviceObjectObsDinamicaImpl = serviceObjectObsDinamicaImpl;
        this.compObsDinamica = compObsDinamica;
        this.helperTarefasUsuarios = helperTarefasUsuarios;
        this.auxAvaliaNcm = new AuxAvaliaNCMCEST(
            helperConfigServicos,
            helperTarefasUsuarios,
            servicePrioridadeMarketing,
            serviceUsuario,
            serviceObjectObsDinamicaImpl,
            compObsDinamica,
            serviceMensagemMuralImpl
        );
        this.auxAvaliaEndereco = new AuxAvaliaEndereco(
            helperConfigServicos,
            helperTarefasUsuarios,
            servicePrioridadeMarketing,
            serviceUsuario,
            serviceObjectObsDinamicaImpl,
            compObsDinamica,
            serviceMensagemMuralImpl
        );
    }

    /**
     * Returns without saving anything when the configuration, document model or stored XML cannot
     * be found; otherwise every message from the checks is persisted together at the end.
     */
    public void avaliaNFTerceiros(NotaFiscalTerceiros nf) throws ExceptionInvalidData {
        try {

            //<editor-fold defaultstate="collapsed" desc="Get Config avaliacao criticas">
            ConfigServicos configServicos = getConfig(nf.getEmpresa());
            // With no configuration for this company, no checks are run.
            if (configServicos == null) {
                return;
            }
            //</editor-fold>

            EnumConstModDocFiscal mod = EnumConstModDocFiscal.get(nf.getModeloDocFiscal().getCodigo());
            // A model code the enum does not resolve ends the evaluation here, while a model that
            // resolves but is neither NFe nor CTe goes on and saves an empty message list.
            if (mod == null) {
                return;
            }

            XMLNfeTerceiros xml = serviceXMLNFeTerceiros.getByChave(nf.getChaveNFE());
            if (xml == null) {
                return;
            }

            // Messages from all checks accumulate here so they are saved in one call; an exception
            // in parsing or in any check means none of them is stored.
            List<MensagemMural> msgs = new LinkedList<>();

            if (ToolMethods.isEquals(mod, EnumConstModDocFiscal.NFE)) {
                NFeNotaFiscalPropria nfNota = new WebNFe().readXMLNFeProc(xml.getConteudoXML());

                //<editor-fold defaultstate="collapsed" desc="De para produtos">
                List<DeParaFornecedorItem> dados = getDepara(nf);
                //</editor-fold>

                msgs.addAll(auxAvaliaEndereco.avaliarDadosEndereco(nf, nfNota, configServicos));
                // The product check receives the list from getDepara, which holds only the items
                // that have a mapping.
                msgs.addAll(auxAvaliaNcm.avaliarProdutos(nf, nfNota, dados, configServicos));
            }

            if (ToolMethods.isEquals(mod, EnumConstModDocFiscal.CTE)) {
                // For a CTe only address data is evaluated, and no product mapping is looked up.
                CTNota ctNota = new WebCTe().readXML(xml.getConteudoXML());
                msgs.addAll(auxAvaliaEndereco.avaliarDadosEndereco(nf, ctNota, configServicos));
            }

            serviceMensagemMuralImpl.saveOrUpdateFlush(msgs);
        } catch (Exception ex) {
            TLogger.get(this.getClass()).error(ex);
            // Every failure, including one from the final save, is logged and then rethrown as
            // ExceptionInvalidData carrying the access key and the original exception's message.
            throw new ExceptionInvalidData("", new Object[]{nf.getChaveNFE(), ex.getMessage()});
        }
    }

    /**
     * Used when the caller already holds the parsed CTe and its configuration. There is no null
     * check on the configuration and no logging or wrapping, so exceptions from the evaluator or
     * the save reach the caller unchanged.
     */
    public void avaliaNFTerceiros(NotaFiscalTerceiros nf, CTNota ctNota, ConfigServicos configServicos) throws ExceptionInvalidData {
        List<MensagemMural> msgs = auxAvaliaEndereco.avaliarDadosEndereco(nf, ctNota, configServicos);
        serviceMensagemMuralImpl.saveOrUpdateFlush(msgs);
    }

    private ConfigServicos getConfig(Empresa e) {
        // Searches the AVALIACAO_CRITICAS_NF_TERCEIROS configuration under its ID_EMPRESA key,
        // giving the company identifier as text (identifier 15 becomes "15"); a null result is
        // handled by the caller.
        return serviceConfigServicos.getContainsValue(
            EnumConstConfigServicos.AVALIACAO_CRITICAS_NF_TERCEIROS,
            ConstantsAvaliacaoCriticaNFTerc.ID_EMPRESA.getChave(),
            e.getIdentificador().toString()
        );
    }

    private List<DeParaFornecedorItem> getDepara(NotaFiscalTerceiros nf) {
        List<DeParaFornecedorItem> ret = new LinkedList<>();
        for (ItemNotaTerceiros item : nf.getItemNotaTerceiros()) {
            // There is one lookup per item, keyed by the item's operation nature and product plus
            // the supplier of the invoice's billing unit, so all items share the same supplier.
            DeParaFornecedorItem dePara = serviceDeparaFornItem
                .getDeParaFornecedorItem(
                    item.getNaturezaOperacao(),
                    item.getProduto(),
                    nf.getUnidadeFatFornecedor().getFornecedor()
                );
            // Items without a mapping are skipped, so the result can be shorter than the item list
            // and its positions need not match item positions.
            if (dePara != null) {
                ret.add(dePara);
            }
        }
        return ret;
    }

}
