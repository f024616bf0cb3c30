/*
 * Manages Cooperado entities on top of the generic entity service, with DaoCooperadoImpl doing
 * storage and queries. Before saving, it links child cards and status logs back to their parent
 * and stamps a registration date. The other methods resolve related records through the cliente,
 * pessoa and evento cooperado services, then hand the entities to the DAO. findCooperadoOrThrow
 * and buildCooperadoByPessoa turn a missing or unlinked record into an exception instead of
 * returning a value.
 */
package com.fenrevio.basementorservice.service.impl.cooperado;

import com.fenrevio.basementor.model.vo.CartaoCooperado;
import com.fenrevio.basementor.model.vo.Cliente;
import com.fenrevio.basementor.model.vo.Cooperado;
import com.fenrevio.basementor.model.vo.EventoCooperado;
import com.fenrevio.basementor.model.vo.LogStatusCooperado;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.dao.impl.DaoCooperadoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.eventocooperado.ServiceEventoCooperadoImpl;
import com.fenrevio.basementorservice.service.impl.pessoa.ServicePessoaImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceCooperado;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCooperadoImpl extends ServiceGenericEntityImpl<Cooperado, Long, DaoCooperadoImpl>
        implements ServiceCooperado {

    /**
     * Collaborators used only for lookups; they are injected once through the constructor and
     * never reassigned.
     */
    private final ServiceEventoCooperadoImpl serviceEventoCooperado;
    private final ServiceClienteImpl serviceCliente;
    private final ServicePessoaImpl servicePessoa;

    @Autowired
    public ServiceCooperadoImpl(DaoCooperadoImpl genericDao, ServiceEventoCooperadoImpl serviceEventoCooperado,
                                ServiceClienteImpl serviceCliente, ServicePessoaImpl servicePessoa) {
        super(genericDao);
        this.serviceEventoCooperado = serviceEventoCooperado;
        this.serviceCliente = serviceCliente;
        this.servicePessoa = servicePessoa;
    }

    /**
     * Sets the back-reference on every CartaoCooperado and LogStatusCooperado so each child points
     * at this cooperado before it is persisted. The registration date is filled with the current
     * time only when it is absent, so re-saving an existing record keeps its original date.
     */
    @Override
    public Cooperado beforeSave(Cooperado vo) {
        if (isWithData(vo.getCartoesCooperados())) {
            for (CartaoCooperado cartoesCooperado : vo.getCartoesCooperados()) {
                cartoesCooperado.setCooperado(vo);
            }
        }
        if (isWithData(vo.getLogStatusCooperado())) {
            for (LogStatusCooperado logStatus : vo.getLogStatusCooperado()) {
                logStatus.setCooperado(vo);
            }
        }
        if (isNull(vo.getDataCadastro())) {
            vo.setDataCadastro(new Date());
        }
        return vo;
    }

    /**
     * Loads the cliente through getOrThrow, then returns the identifier of its pessoa. A cliente
     * whose pessoa is null raises a NullPointerException here.
     */
    public Long findPessoaIdentificadorByCliente(Long clienteIdentificador)
            throws ExceptionObjNotFound {
        Cliente cliente = serviceCliente.getOrThrow(clienteIdentificador);
        return cliente.getPessoa().getIdentificador();
    }

    /**
     * Returns a new, unsaved Cooperado whose only field set here is the cliente linked to the
     * given pessoa. A pessoa with no cliente is rejected with validation code V.ERP.1529.004, so a
     * cooperado is built only for a pessoa that is already a cliente.
     */
    public Cooperado buildCooperadoByPessoa(Long pessoaIdentificador) throws ExceptionObjNotFound,
            ExceptionValidacaoDados {
        Pessoa pessoa = servicePessoa.getOrThrow(pessoaIdentificador);
        Cliente cliente = serviceCliente.findClienteByPessoa(pessoa);
        if (isNull(cliente)) {
            throw new ExceptionValidacaoDados("V.ERP.1529.004");
        }
        Cooperado cooperado = new Cooperado();
        cooperado.setCliente(cliente);
        return cooperado;
    }

    /**
     * The evento must exist, since it is loaded through getOrThrow, while the cooperado is read
     * with a plain get. Both entities, the filtrarData flag and the date range pass unchanged to
     * the DAO query.
     */
    public List<Titulo> findTitulosPorEventoCooperado(Long identificadorEventoCooperado, Long identificadorCooperado,
                                                      Short filtrarData, Date dataInicial, Date dataFinal)
            throws ExceptionObjNotFound {
        EventoCooperado eventoCooperado = serviceEventoCooperado.getOrThrow(identificadorEventoCooperado);
        Cooperado cooperado = get(identificadorCooperado);
        return getGenericDao().findTituloPorEventoCooperado(cooperado, eventoCooperado, filtrarData, dataInicial, dataFinal);
    }

    @Override
    public Cooperado findCooperadoPorCliente(Cliente cliente) {
        return getGenericDao().findCooperadoPorCliente(cliente);
    }

    @Override
    public Cooperado findCooperadoPorCodigoCliente(String codCliente) {
        return getGenericDao().findCooperadoPorCodigoCliente(codCliente);
    }

    @Override
    public Cooperado findCooperadoPorCodigo(String codCooperado) {
        return getGenericDao().findCooperadoPorCodigo(codCooperado);
    }

    public List<Cooperado> findCooperadosAtivos() {
        return getGenericDao().findCooperadosAtivos();
    }

    /**
     * Same lookup by pessoa as the DAO, but a missing cooperado goes through throwIfNull with the
     * pessoa as context instead of being returned as null.
     */
    public Cooperado findCooperadoOrThrow(Pessoa pessoa) throws ExceptionObjNotFound {
        Cooperado found = getGenericDao().findCooperado(pessoa);
        throwIfNull(found, pessoa);
        return found;
    }

}
