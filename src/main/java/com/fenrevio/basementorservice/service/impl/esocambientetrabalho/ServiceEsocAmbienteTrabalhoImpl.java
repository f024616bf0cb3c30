/*
 * Service for EsocAmbienteTrabalho entities. On save, it links each child cost-center and
 * department record back to the parent. It resolves the person tied to a work environment through
 * its tax allocation. It also builds unsaved child rows from selected cost centers or departments,
 * using the two injected services, and returns them as DTOs for the client to attach.
 */
package com.fenrevio.basementorservice.service.impl.esocambientetrabalho;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.DepartamentoColaborador;
import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalho;
import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalhoCC;
import com.fenrevio.basementor.model.vo.EsocAmbienteTrabalhoDepartamentoColaborador;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoEsocAmbienteTrabalhoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.centrocusto.ServiceCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.departamentocolaborador.ServiceDepartamentoColaboradorImpl;
import com.fenrevio.touchvomodel.vo.esocambientetrabalhocc.web.DTOEsocAmbienteTrabalhoCC;
import com.fenrevio.touchvomodel.vo.esocambientetrabalhodepartamentocolaborador.web.DTOEsocAmbienteTrabalhoDepartamentoColaborador;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceEsocAmbienteTrabalhoImpl extends ServiceGenericEntityImpl<EsocAmbienteTrabalho, Long, DaoEsocAmbienteTrabalhoImpl> {

    /**
     * Package-private collaborators, set only by the constructor; the two lookup methods below
     * read them.
     */
    ServiceCentroCustoImpl serviceCentroCustoImpl;
    ServiceDepartamentoColaboradorImpl serviceDepartamentoColaboradorImpl;

    @Autowired
    public ServiceEsocAmbienteTrabalhoImpl(
            DaoEsocAmbienteTrabalhoImpl dao,
            ServiceCentroCustoImpl serviceCentroCustoImpl,
            ServiceDepartamentoColaboradorImpl serviceDepartamentoColaboradorImpl
    ) {
        super(dao);
        this.serviceCentroCustoImpl = serviceCentroCustoImpl;
        this.serviceDepartamentoColaboradorImpl = serviceDepartamentoColaboradorImpl;
    }

    /**
     * Sets the owning side of both child collections so each child row points at this environment
     * when persisted. Both collections must be non-null, since forEach is called on them directly.
     */
    @Override
    public EsocAmbienteTrabalho beforeSaveEntity(EsocAmbienteTrabalho aux) {

        aux.getCentroCustos().forEach(i -> i.setEsocAmbiente(aux));

        aux.getEsocAmbienteTrabalhoDepartamentoColaborador().forEach(i -> {
            i.setEsocAmbienteTrabalho(aux);
        });

        return aux;
    }

    /**
     * Returns null when no environment has that id. Throws when the environment has no tax
     * allocation, rather than returning null.
     */
    public Pessoa getPessoaAmbienteTrabalho(Long identificador) throws ExceptionValidacaoDados {
        EsocAmbienteTrabalho ambiente = get(identificador);

        if (isNull(ambiente)) {
            return null;
        }

        if (isNull(ambiente.getLotacaoTributaria())) {
            throw new ExceptionValidacaoDados("E.ERP.1743.005");
        }

        // Prefers the allocation's own person and falls back to the person of the allocation's
        // company when that is null.
        return isNotNull(ambiente.getLotacaoTributaria().getPessoa()) ? ambiente.getLotacaoTributaria().getPessoa() : ambiente.getLotacaoTributaria().getEmpresa().getPessoa();
    }

    /**
     * Wraps each cost center returned for the ids in a new EsocAmbienteTrabalhoCC that holds only
     * the cost center; the environment link is left unset, and beforeSaveEntity fills it once the
     * rows come back inside a saved environment. The result follows the order of the list that
     * gets returns.
     */
    public List<DTOEsocAmbienteTrabalhoCC> getCentroCustoAmbienteTrabalho(Long[] ids) {
        List<CentroCusto> listaCentroCusto = serviceCentroCustoImpl.gets(ids);

        List<EsocAmbienteTrabalhoCC> esocAmbirenteTrabalhoCC = listaCentroCusto.stream().map(i -> {
            EsocAmbienteTrabalhoCC item = new EsocAmbienteTrabalhoCC();

            item.setCentroCusto(i);

            return item;
        }).collect(Collectors.toList());


        return buildToDTOGeneric(esocAmbirenteTrabalhoCC, DTOEsocAmbienteTrabalhoCC.class);
    }

    /**
     * Mirrors getCentroCustoAmbienteTrabalho for departments: one new, unsaved link row per
     * department found, converted to DTOs with the environment left empty.
     */
    public List<DTOEsocAmbienteTrabalhoDepartamentoColaborador> getDepartamentoColaboradorAmbienteTrabalho(Long[] ids) {
        List<DepartamentoColaborador> listaDepartamentoColaborador = serviceDepartamentoColaboradorImpl.gets(ids);

        List<EsocAmbienteTrabalhoDepartamentoColaborador> esocAmbienteTrabalhoDepartamentoColaborador = listaDepartamentoColaborador.stream().map(i -> {
            EsocAmbienteTrabalhoDepartamentoColaborador item = new EsocAmbienteTrabalhoDepartamentoColaborador();

            item.setDepartamentoColaborador(i);

            return item;
        }).collect(Collectors.toList());


        return buildToDTOGeneric(esocAmbienteTrabalhoDepartamentoColaborador, DTOEsocAmbienteTrabalhoDepartamentoColaborador.class);

    }

}
