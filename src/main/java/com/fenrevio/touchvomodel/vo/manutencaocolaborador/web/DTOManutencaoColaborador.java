/*
 * Gathers one DTOColaboradorRes and the lists of records attached to it into one object with
 * Lombok accessors. Each list is typed by a DTO from its own package, so changing any imported DTO
 * changes the shape this class carries.
 */
package com.fenrevio.touchvomodel.vo.manutencaocolaborador.web;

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
import com.fenrevio.touchvomodel.vo.recisao.web.DTORecisao;
import com.fenrevio.touchvomodel.vo.transferenciacolaborador.web.DTOTransferenciaColaborador;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DTOManutencaoColaborador {

    /**
     * None of the list fields has an initializer, so each stays null until a setter fills it;
     * check for null before iterating or adding.
     */
    private List<DTOAfastamentoColaborador> afastamentoColaborador;
    private List<DTOAtualizacaoContribuicaoSindical> atualizacaoContribuicaoSindical;
    private List<DTOCadastroEstabilidadesColaboradores> cadastroEstabilidadesColaboradores;
    private List<DTOCadastroExameColaborador> cadastroExameColaborador;
    /**
     * The only single-valued field. The lists hold its related records, but nothing here checks
     * that their entries belong to it.
     */
    private DTOColaboradorRes colaborador;
    private List<DTOColaboradorCentroCusto> colaboradorCentroCusto;
    private List<DTOColaboradorDadosFerias> colaboradorDadosFerias;
    private List<DTOColaboradorSalario> colaboradorSalario;
    private List<DTOColaboradorDependente> dependentes;
    private List<DTOFeriasColaborador> feriasColaborador;
    private List<DTOHistoricoHorarioColaborador> historicoHorarioColaborador;
    private List<DTOHistoricoLotacaoTributaria> historicoLotacaoTributaria;
    private List<DTORecisao> recisao;
    private List<DTOTransferenciaColaborador> transferenciaColaborador;

    /**
     * Matches the implicit no-argument constructor and keeps no-argument creation possible if
     * another constructor is added.
     */
    public DTOManutencaoColaborador() {
    }
}
