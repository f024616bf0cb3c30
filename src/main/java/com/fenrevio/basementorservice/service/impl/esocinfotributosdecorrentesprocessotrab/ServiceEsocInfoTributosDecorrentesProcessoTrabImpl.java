/*
 * Service bean for EsocInfoTributosDecorrentesProcessoTrab records that prepares their nested
 * object graph for saving and builds DTO lists from data held by other services. Before a save,
 * every child in the tree is pointed back at its parent. When no pre-events exist, two are created
 * through the field-injected helper. Worker identifications are derived in memory from the labour
 * processes found by number, and revenue-code items from code rows fetched by id. Each of these
 * lists is then converted by the inherited buildToDTOGeneric. The three collaborating services
 * arrive through the constructor.
 */
package com.fenrevio.basementorservice.service.impl.esocinfotributosdecorrentesprocessotrab;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.esocial.EnumConstEventoProducao;
import com.fenrevio.basementor.model.vo.CodigoReceita;
import com.fenrevio.basementor.model.vo.CodigoReceitaImpostoRendaRetidoNaFonte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocInfoTributosDecorrentesProcessoTrab;
import com.fenrevio.basementor.model.vo.EsocProcessoTrabalhista;
import com.fenrevio.basementor.model.vo.IdentificacaoTrabalhador;
import com.fenrevio.basementor.model.vo.InformacaoCodigoReceitaCrontribuicao;
import com.fenrevio.basementor.model.vo.InformacaoCodigoReceitaIRRF;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.ValoresCalculoTributario;
import com.fenrevio.basementorexceptions.exceptions.impl.esocial.ExceptionEsocial;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEsocInfoTributosDecorrentesProcessoTrabImpl;
import com.fenrevio.basementorservice.helpers.impl.esocpreevento.HelperEsocPreEvento;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.codigoreceita.ServiceCodigoReceitaImpl;
import com.fenrevio.basementorservice.service.impl.codigoreceitaimpostorendaretidonafonte.ServiceCodigoReceitaImpostoRendaRetidoNaFonteImpl;
import com.fenrevio.basementorservice.service.impl.processotrabalhista.ServiceProcessoTrabalhistaImpl;
import com.fenrevio.touchvomodel.vo.identificacaotrabalhador.web.DTOIdentificacaoTrabalhador;
import com.fenrevio.touchvomodel.vo.informacaocodigoreceitacrontribuicao.web.DTOInformacaoCodigoReceitaCrontribuicao;
import com.fenrevio.touchvomodel.vo.informacaocodigoreceitairrf.web.DTOInformacaoCodigoReceitaIRRF;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocInfoTributosDecorrentesProcessoTrabImpl extends ServiceGenericEntityImpl<EsocInfoTributosDecorrentesProcessoTrab, Long, DaoEsocInfoTributosDecorrentesProcessoTrabImpl> {

    /**
     * Field-injected, unlike the services below, and read only by buildEsocEventos to create
     * pre-events.
     */
    @Autowired
    HelperEsocPreEvento helper;

    /**
     * Assigned in the constructor; buscarColaborador uses it to load labour processes by number.
     */
    ServiceProcessoTrabalhistaImpl serviceProcessoTrabalhistaImpl;
    /**
     * Assigned in the constructor; supplies the rows that getInformacaoCodigoReceitaContribuicao
     * maps into DTOs.
     */
    ServiceCodigoReceitaImpl serviceCodigoReceitaImpl;
    /**
     * Assigned in the constructor; supplies the rows that getInformacaoCodigoReceitaIRRF maps into
     * DTOs.
     */
    ServiceCodigoReceitaImpostoRendaRetidoNaFonteImpl serviceCodigoReceitaImpostoRendaRetidoNaFonteImpl;

    @Autowired
    public ServiceEsocInfoTributosDecorrentesProcessoTrabImpl(
            DaoEsocInfoTributosDecorrentesProcessoTrabImpl dao,
            ServiceProcessoTrabalhistaImpl serviceProcessoTrabalhistaImpl,
            ServiceCodigoReceitaImpl serviceCodigoReceitaImpl,
            ServiceCodigoReceitaImpostoRendaRetidoNaFonteImpl serviceCodigoReceitaImpostoRendaRetidoNaFonteImpl
    ) {
        super(dao);
        this.serviceProcessoTrabalhistaImpl = serviceProcessoTrabalhistaImpl;
        this.serviceCodigoReceitaImpl = serviceCodigoReceitaImpl;
        this.serviceCodigoReceitaImpostoRendaRetidoNaFonteImpl = serviceCodigoReceitaImpostoRendaRetidoNaFonteImpl;
    }

    /**
     * Sets every back-reference in the tree and returns the same instance. Pre-events and worker
     * identifications point to aux. Each worker's calculation values and IRRF entries point to
     * that worker. Every deeper child points to its direct parent. forEach is called on each
     * collection without a null check, so every collection reached must be non-null.
     */
    @Override
    public EsocInfoTributosDecorrentesProcessoTrab beforeSaveEntity(EsocInfoTributosDecorrentesProcessoTrab aux) {
        aux.getPreEventosEsocial().forEach(i -> i.setInfoTributosDecorrentesProcessoTrab(aux));
        aux.getIdeTrab().forEach(i -> {
            i.setEsocInfoTributosDecorrentesProcessoTrab(aux);

            // Under each calculation value, the revenue-code entries point back to that value.
            i.getValorCalcTrib().forEach(valorCalcTrib -> {
                valorCalcTrib.setIdeTrab(i);

                valorCalcTrib.getInfCodReceita().forEach(receita -> receita.setVlrCalcTrib(valorCalcTrib));

            });

            // IRRF entries fan out into three child lists, and each list's items point back to
            // their IRRF entry.
            i.getInfoCRIRRF().forEach(crIRRF -> {
                crIRRF.setIdeTrab(i);

                crIRRF.getDedDepen().forEach(dedDepen -> dedDepen.setInfoCRIRRF(crIRRF));
                crIRRF.getPenAlim().forEach(penAlim -> penAlim.setInfoCRIRRF(crIRRF));
                crIRRF.getInfoProcRet().forEach(procRet -> {
                    procRet.setInfoCRIRRF(crIRRF);
                    // Deepest chain: each suspended deduction points to its retention process, and
                    // each pension beneficiary points to its suspended deduction.
                    procRet.getDedSusp().forEach(dedSusp -> {
                        dedSusp.setInfoProcRet(procRet);
                        dedSusp.getBenefPen().forEach(benefPensao -> benefPensao.setDedSusp(dedSusp));
                    });
                });
            });
        });
        return aux;
    }

    /**
     * Runs only when the pre-event list is null or empty, adding the test-production event first
     * and the production event second. A non-empty list is left as it is, so calling this method a
     * second time adds nothing.
     */
    public void buildEsocEventos(EsocInfoTributosDecorrentesProcessoTrab vo, Usuario usuario, Empresa empresa) throws ExceptionEsocial {
        if (vo.getPreEventosEsocial() == null || vo.getPreEventosEsocial().isEmpty()) {
            // A fresh list replaces a null one so the adds cannot fail; replacing an empty one
            // changes nothing.
            vo.setPreEventosEsocial(new ArrayList<>());
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO_TESTE, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
            vo.getPreEventosEsocial().add(helper.getEvento(vo, usuario, empresa, EnumConstEventoProducao.EVENTO_PRODUCAO, Short.valueOf(EnumConstantsMentorSimNao.NAO.getValue())));
        }
    }

    /**
     * Builds one IdentificacaoTrabalhador per labour process returned for nrProcTrab. Each is
     * linked to its process and holds one ValoresCalculoTributario per contribution base of that
     * process, copying the period, the monthly base and the 13th base. For example, processes with
     * three bases and one base yield two identifications holding three values and one value.
     * Nothing is saved.
     */
    public List<DTOIdentificacaoTrabalhador> buscarColaborador(String nrProcTrab) throws ExceptionObjNotFound {

        List<EsocProcessoTrabalhista> listEsocProcessoTrabalhista = serviceProcessoTrabalhistaImpl.getEsocProcessoTrabalhistaByNrProcTrab(nrProcTrab);

        List<IdentificacaoTrabalhador> listIdentificacaoTrabalhador = listEsocProcessoTrabalhista.stream().map(i -> {

            IdentificacaoTrabalhador identificacaoTrabalhador = new IdentificacaoTrabalhador();
            identificacaoTrabalhador.setProcesso(i);
            identificacaoTrabalhador.setValorCalcTrib(i.getBaseCalculoContribPrevidenciarias().stream().map(b -> {
                ValoresCalculoTributario valoresCalculoTributario = new ValoresCalculoTributario();
                // This is the same worker-to-value link that beforeSaveEntity would set if these
                // objects were saved.
                valoresCalculoTributario.setIdeTrab(identificacaoTrabalhador);
                valoresCalculoTributario.setPerRef(b.getPerRef());
                valoresCalculoTributario.setVrBcCpMensal(b.getVrBcCpMensal());
                valoresCalculoTributario.setVrBcCp13(b.getVrBcCp13());
                return valoresCalculoTributario;
            }).collect(Collectors.toList()));

            return identificacaoTrabalhador;

        }).collect(Collectors.toList());

        return buildToDTOGeneric(listIdentificacaoTrabalhador, DTOIdentificacaoTrabalhador.class);

    }

    /**
     * Fetches CodigoReceita rows for the ids and maps each row to an item whose only field set is
     * tpCR, taken from the row's codigo. The count and order follow what gets returns.
     */
    public List<DTOInformacaoCodigoReceitaCrontribuicao> getInformacaoCodigoReceitaContribuicao(Long[] ids){

        List<CodigoReceita> codigoReceita = serviceCodigoReceitaImpl.gets(ids);

        List<InformacaoCodigoReceitaCrontribuicao> informacaoCodigoReceitaCrontribuicao = codigoReceita.stream().map(i -> {
            InformacaoCodigoReceitaCrontribuicao item = new InformacaoCodigoReceitaCrontribuicao();
            item.setTpCR(i.getCodigo());
            return item;
        }).collect(Collectors.toList());

        return buildToDTOGeneric(informacaoCodigoReceitaCrontribuicao, DTOInformacaoCodigoReceitaCrontribuicao.class);

    }

    /**
     * Mirrors the contribution method, but reads the income-tax withholding code rows instead,
     * again setting only tpCR from each row's codigo.
     */
    public List<DTOInformacaoCodigoReceitaIRRF> getInformacaoCodigoReceitaIRRF(Long[] ids){

        List<CodigoReceitaImpostoRendaRetidoNaFonte> codigoReceitaIRRNF = serviceCodigoReceitaImpostoRendaRetidoNaFonteImpl.gets(ids);

        List<InformacaoCodigoReceitaIRRF> informacaoCodigoReceitaIRRF = codigoReceitaIRRNF.stream().map(i -> {
            InformacaoCodigoReceitaIRRF item = new InformacaoCodigoReceitaIRRF();
            item.setTpCR(i.getCodigo());
            return item;
        }).collect(Collectors.toList());

        return buildToDTOGeneric(informacaoCodigoReceitaIRRF, DTOInformacaoCodigoReceitaIRRF.class);

    }

}
