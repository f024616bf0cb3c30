/*
 * Builds one combined view of a single collaborator. It asks thirteen per-topic services for their
 * records and packs every resulting list, together with the collaborator itself, into one
 * DTOManutencaoColaborador. Spring creates the class through its constructor, which stores each
 * service in a field. getManutencaoColaborador only reads those fields, so no state is kept
 * between calls. Each call creates a fresh result object, and concurrent calls share only the
 * injected services. All lookups run before any setter is applied, so a lookup that throws ends
 * the method before any result is returned.
 */
package com.fenrevio.basementorservice.service.impl.manutencaocolaborador;

import com.fenrevio.basementorservice.service.impl.afastamentocolaborador.ServiceAfastamentoColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.atualizacaocontribuicaosindical.ServiceAtualizacaoContribuicaoSindicalImpl;
import com.fenrevio.basementorservice.service.impl.cadastroestabilidadescolaboradores.ServiceCadastroEstabilidadesColaboradoresImpl;
import com.fenrevio.basementorservice.service.impl.cadastroexamecolaborador.ServiceCadastroExameColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.colaboradorcentrocusto.ServiceColaboradorCentroCustoImpl;
import com.fenrevio.basementorservice.service.impl.colaboradordadosferias.ServiceColaboradorDadosFeriasImpl;
import com.fenrevio.basementorservice.service.impl.colaboradordependente.ServiceColaboradorDependenteImpl;
import com.fenrevio.basementorservice.service.impl.colaboradorsalario.ServiceColaboradorSalarioImpl;
import com.fenrevio.basementorservice.service.impl.feriascolaborador.ServiceFeriasColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.historicohorariocolaborador.ServiceHistoricoHorarioColaboradorImpl;
import com.fenrevio.basementorservice.service.impl.historicolotacaotributaria.ServiceHistoricoLotacaoTributariaImpl;
import com.fenrevio.basementorservice.service.impl.recisao.ServiceRecisaoImpl;
import com.fenrevio.basementorservice.service.impl.transferenciacolaborador.ServiceTransferenciaColaboradorImpl;
import com.fenrevio.touchvomodel.vo.afastamentocolaborador.web.DTOAfastamentoColaborador;
import com.fenrevio.touchvomodel.vo.atualizacaocontribuicaosindical.web.DTOAtualizacaoContribuicaoSindical;
import com.fenrevio.touchvomodel.vo.cadastroestabilidadescolaboradores.web.DTOCadastroEstabilidadesColaboradores;
import com.fenrevio.touchvomodel.vo.cadastroexamecolaborador.web.DTOCadastroExameColaborador;
import com.fenrevio.touchvomodel.vo.colaborador.web.DTOColaboradorRes;
import com.fenrevio.touchvomodel.vo.colaboradorcentrocusto.web.DTOColaboradorCentroCusto;
import com.fenrevio.touchvomodel.vo.colaboradordadosferias.web.DTOColaboradorDadosFerias;
import com.fenrevio.touchvomodel.vo.colaboradordependente.web.DTOColaboradorDependente;
import com.fenrevio.touchvomodel.vo.colaboradorsalario.web.DTOColaboradorSalario;
import com.fenrevio.touchvomodel.vo.feriascolaborador.web.DTOFeriasColaborador;
import com.fenrevio.touchvomodel.vo.historicohorariocolaborador.web.DTOHistoricoHorarioColaborador;
import com.fenrevio.touchvomodel.vo.historicolotacaotributaria.web.DTOHistoricoLotacaoTributaria;
import com.fenrevio.touchvomodel.vo.manutencaocolaborador.web.DTOManutencaoColaborador;
import com.fenrevio.touchvomodel.vo.recisao.web.DTORecisao;
import com.fenrevio.touchvomodel.vo.transferenciacolaborador.web.DTOTransferenciaColaborador;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceManutencaoColaboradorImpl {

    /**
     * Each of these thirteen fields holds one per-topic service. The constructor sets it once and
     * getManutencaoColaborador only reads it. The field order matches the order of the lookups and
     * setters in that method, which makes a missing section easy to spot.
     */
    ServiceColaboradorSalarioImpl                   serviceColaboradorSalarioImpl;
    ServiceColaboradorDependenteImpl                serviceColaboradorDependenteImpl;
    ServiceAfastamentoColaboradorImpl               serviceAfastamentoColaboradorImpl;
    ServiceTransferenciaColaboradorImpl             serviceTransferenciaColaboradorImpl;
    ServiceColaboradorCentroCustoImpl               serviceColaboradorCentroCustoImpl;
    ServiceCadastroEstabilidadesColaboradoresImpl   serviceCadastroEstabilidadesColaboradoresImpl;
    ServiceColaboradorDadosFeriasImpl               serviceColaboradorDadosFeriasImpl;
    ServiceFeriasColaboradorImpl                    serviceFeriasColaboradorImpl;
    ServiceCadastroExameColaboradorImpl             serviceCadastroExameColaboradorImpl;
    ServiceRecisaoImpl                              serviceRecisaoImpl;
    ServiceAtualizacaoContribuicaoSindicalImpl      serviceAtualizacaoContribuicaoSindicalImpl;
    ServiceHistoricoHorarioColaboradorImpl          serviceHistoricoHorarioColaboradorImpl;
    ServiceHistoricoLotacaoTributariaImpl           serviceHistoricoLotacaoTributariaImpl;

    /**
     * Every dependency comes in through the constructor and none of the parameters is optional. If
     * a service bean is missing, Spring fails to create this bean instead of leaving a null field.
     * Adding a new section means adding a field, a parameter and an assignment here together.
     */
    @Autowired
    public ServiceManutencaoColaboradorImpl(ServiceColaboradorSalarioImpl serviceColaboradorSalarioImpl, ServiceColaboradorDependenteImpl serviceColaboradorDependenteImpl, ServiceAfastamentoColaboradorImpl serviceAfastamentoColaboradorImpl, ServiceTransferenciaColaboradorImpl serviceTransferenciaColaboradorImpl, ServiceColaboradorCentroCustoImpl serviceColaboradorCentroCustoImpl, ServiceCadastroEstabilidadesColaboradoresImpl serviceCadastroEstabilidadesColaboradoresImpl, ServiceColaboradorDadosFeriasImpl serviceColaboradorDadosFeriasImpl, ServiceFeriasColaboradorImpl serviceFeriasColaboradorImpl, ServiceCadastroExameColaboradorImpl serviceCadastroExameColaboradorImpl, ServiceRecisaoImpl serviceRecisaoImpl, ServiceAtualizacaoContribuicaoSindicalImpl serviceAtualizacaoContribuicaoSindicalImpl, ServiceHistoricoHorarioColaboradorImpl serviceHistoricoHorarioColaboradorImpl, ServiceHistoricoLotacaoTributariaImpl serviceHistoricoLotacaoTributariaImpl) {
        this.serviceColaboradorSalarioImpl = serviceColaboradorSalarioImpl;
        this.serviceColaboradorDependenteImpl = serviceColaboradorDependenteImpl;
        this.serviceAfastamentoColaboradorImpl = serviceAfastamentoColaboradorImpl;
        this.serviceTransferenciaColaboradorImpl = serviceTransferenciaColaboradorImpl;
        this.serviceColaboradorCentroCustoImpl = serviceColaboradorCentroCustoImpl;
        this.serviceCadastroEstabilidadesColaboradoresImpl = serviceCadastroEstabilidadesColaboradoresImpl;
        this.serviceColaboradorDadosFeriasImpl = serviceColaboradorDadosFeriasImpl;
        this.serviceFeriasColaboradorImpl = serviceFeriasColaboradorImpl;
        this.serviceCadastroExameColaboradorImpl = serviceCadastroExameColaboradorImpl;
        this.serviceRecisaoImpl = serviceRecisaoImpl;
        this.serviceAtualizacaoContribuicaoSindicalImpl = serviceAtualizacaoContribuicaoSindicalImpl;
        this.serviceHistoricoHorarioColaboradorImpl = serviceHistoricoHorarioColaboradorImpl;
        this.serviceHistoricoLotacaoTributariaImpl = serviceHistoricoLotacaoTributariaImpl;
    }

    /**
     * Works in two phases. First come thirteen lookups, each passing
     * colaborador.getIdentificador() to one service. Then fourteen setters attach the collaborator
     * and those lists. A null colaborador throws NullPointerException at the first lookup, before
     * any service is queried. Whatever a service returns, including an empty list or null, goes to
     * its matching setter without any check here.
     */
    public DTOManutencaoColaborador getManutencaoColaborador(DTOColaboradorRes colaborador) {
        DTOManutencaoColaborador manutencaoColaborador = new DTOManutencaoColaborador();

        // The lookups run one after another, not in parallel, so the total time is the sum of all
        // thirteen. An exception from any of them propagates out of the method, and the lists
        // already fetched are discarded.
        List<DTOColaboradorSalario> colaboradorSalario = serviceColaboradorSalarioImpl.getColaboradorSalarioPorColaborador(colaborador.getIdentificador());
        // Dependents are fetched with getDependentesDTO instead of the PorColaborador naming the
        // other services use. The call is still keyed by the same identifier as every other
        // lookup.
        List<DTOColaboradorDependente> dependentes = serviceColaboradorDependenteImpl.getDependentesDTO(colaborador.getIdentificador());
        List<DTOAfastamentoColaborador> afastamentoColaborador = serviceAfastamentoColaboradorImpl.getAfastamentoColaboradorPorColaborador(colaborador.getIdentificador());
        List<DTOTransferenciaColaborador> transferenciaColaborador = serviceTransferenciaColaboradorImpl.getTransferenciaColaboradorPorColaborador(colaborador.getIdentificador());
        List<DTOColaboradorCentroCusto> colaboradorCentroCusto = serviceColaboradorCentroCustoImpl.getColaboradorCentroCustoPorColaborador(colaborador.getIdentificador());
        List<DTOCadastroEstabilidadesColaboradores> cadastroEstabilidadesColaboradores = serviceCadastroEstabilidadesColaboradoresImpl.getCadastroEstabilidadesColaboradoresPorColaborador(colaborador.getIdentificador());
        List<DTOColaboradorDadosFerias> colaboradorDadosFerias = serviceColaboradorDadosFeriasImpl.getColaboradorDadosFeriasPorColaborador(colaborador.getIdentificador());
        List<DTOFeriasColaborador> feriasColaborador = serviceFeriasColaboradorImpl.getFeriasColaboradorPorColaborador(colaborador.getIdentificador());
        List<DTOCadastroExameColaborador> cadastroExameColaborador = serviceCadastroExameColaboradorImpl.getCadastroExameColaboradorPorColaborador(colaborador.getIdentificador());
        List<DTORecisao> recisao = serviceRecisaoImpl.getRecisaoPorColaborador(colaborador.getIdentificador());
        List<DTOAtualizacaoContribuicaoSindical> atualizacaoContribuicaoSindical = serviceAtualizacaoContribuicaoSindicalImpl.getAtualizacaoContribuicaoSindicalPorColaborador(colaborador.getIdentificador());
        List<DTOHistoricoHorarioColaborador> historicoHorarioColaborador = serviceHistoricoHorarioColaboradorImpl.getHistoricoHorarioColaboradorPorColaborador(colaborador.getIdentificador());
        List<DTOHistoricoLotacaoTributaria> historicoLotacaoTributaria = serviceHistoricoLotacaoTributariaImpl.getHistoricoLotacaoTributariaPorColaborador(colaborador.getIdentificador());

        // The collaborator is attached exactly as the caller supplied it, not reloaded. Its fields
        // in the result therefore reflect the input, while only the lists below come from the
        // services.
        manutencaoColaborador.setColaborador(colaborador);
        manutencaoColaborador.setColaboradorSalario(colaboradorSalario);
        manutencaoColaborador.setDependentes(dependentes);
        manutencaoColaborador.setAfastamentoColaborador(afastamentoColaborador);
        manutencaoColaborador.setTransferenciaColaborador(transferenciaColaborador);
        manutencaoColaborador.setColaboradorCentroCusto(colaboradorCentroCusto);
        manutencaoColaborador.setCadastroEstabilidadesColaboradores(cadastroEstabilidadesColaboradores);
        manutencaoColaborador.setColaboradorDadosFerias(colaboradorDadosFerias);
        manutencaoColaborador.setFeriasColaborador(feriasColaborador);
        manutencaoColaborador.setCadastroExameColaborador(cadastroExameColaborador);
        manutencaoColaborador.setRecisao(recisao);
        manutencaoColaborador.setAtualizacaoContribuicaoSindical(atualizacaoContribuicaoSindical);
        manutencaoColaborador.setHistoricoHorarioColaborador(historicoHorarioColaborador);
        manutencaoColaborador.setHistoricoLotacaoTributaria(historicoLotacaoTributaria);

        // The result is created for this call and never stored by the service, so nothing here
        // depends on what the caller later does with it.
        return manutencaoColaborador;
    }
}
