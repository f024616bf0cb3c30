/*
 * Declares how ReinfPreEvento records are listed and created, on top of the generic entity
 * operations keyed by Long. Creation comes in several forms: from an untyped value, for change or
 * rectification, for exclusion, and in bulk from lists of rural-production clients and suppliers.
 * Each creation method takes the acting Usuario. Lookups filter by Empresa or GrupoEmpresa
 * together with a ReinfIdentificacaoAmbiente.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EsocClienteProducaoRural;
import com.fenrevio.basementor.model.vo.EsocFornecedorProducaoRural;
import com.fenrevio.basementor.model.vo.GrupoEmpresa;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceReinfPreEvento extends ServiceGenericEntity<ReinfPreEvento, Long> {

    /**
     * Filters by Empresa, ReinfIdentificacaoAmbiente and TipoEventoReinf.
     */
    List<ReinfPreEvento> getPreEventosNaoEnviados(Empresa empresa, ReinfIdentificacaoAmbiente reinfIdentAmbVo, TipoEventoReinf tipo);

    /**
     * Takes and returns Object, so the caller must cast the result to the type it expects.
     */
    Object criarPreEventos(Object vo, Usuario usuario, Empresa empr);

    /**
     * Takes a String codFx and two Dates. It declares ExceptionObjectNotFound, which callers must
     * catch or propagate.
     */
    void criarPreEventosAlteracaoRetificacao(Object vo, Usuario usuario, String codFx, Date dataInicial,
                                             Date dataAnt) throws ExceptionObjectNotFound;

    /**
     * Has the same parameters and checked exception as criarPreEventosAlteracaoRetificacao.
     */
    void criarPreEventosExclusao(Object vo, Usuario usuario, String codFx, Date dataInicial, Date dataAnt) throws ExceptionObjectNotFound;

    List<ReinfPreEvento> findTodosEventosProducaoRestrita(GrupoEmpresa grupoEmpresa, ReinfIdentificacaoAmbiente reinfIdentAmbVo);

    /**
     * Takes and returns a List with the same element type, EsocClienteProducaoRural.
     */
    List<EsocClienteProducaoRural> criarPreEventosCliente(List<EsocClienteProducaoRural> clienteProducaoRurals, Usuario user, Empresa empresa);

    /**
     * Mirrors criarPreEventosCliente for EsocFornecedorProducaoRural lists.
     */
    List<EsocFornecedorProducaoRural> criarPreEventosFornecedor(List<EsocFornecedorProducaoRural> clienteProducaoRurals, Usuario user, Empresa empresa);
}
