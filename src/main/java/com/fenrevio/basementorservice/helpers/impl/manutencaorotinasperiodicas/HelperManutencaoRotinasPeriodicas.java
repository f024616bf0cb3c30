/*
 * Builds the list of periodic routine items for people and vehicles, appending to the caller's
 * listManutencao in place. getItensManutencao runs four stages in a fixed order: collaborators,
 * people, vehicles, then overdue items to renew. Before adding, each stage checks the list, so a
 * person or vehicle gets at most one item per routine from these stages. Earlier stages take
 * priority. New items start at occurrence 1, and renewals count on from the item they replace.
 */
package com.fenrevio.basementorservice.helpers.impl.manutencaorotinasperiodicas;

import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ExamePeriodo;
import com.fenrevio.basementor.model.vo.ItemManutencaoRotinasPessoas;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Veiculo;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.colaborador.ServiceColaboradorImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.List;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperManutencaoRotinasPeriodicas extends BaseMethods {

    /**
     * Looks up a person's collaborator so the item can carry that person's function.
     */
    @Autowired
    private ServiceColaboradorImpl serviceColaborador;

    /**
     * Returns true when no item in the list has both this person and this routine, meaning a new
     * item may be added.
     */
    private boolean verificarExistePessoa(List<ItemManutencaoRotinasPessoas> listManutencao, Pessoa pessoa, ExamePeriodo rotinaPeriodicas) {
        Optional<ItemManutencaoRotinasPessoas> optional = listManutencao.stream().filter(
                i -> isEquals(i.getPessoa(), pessoa) && isEquals(i.getRotina(), rotinaPeriodicas)
        ).findFirst();
        return !optional.isPresent();
    }

    /**
     * Same test as for people, matched on vehicle and routine.
     */
    private boolean verificarExisteVeiculo(List<ItemManutencaoRotinasPessoas> listManutencao, Veiculo veiculo, ExamePeriodo rotinaPeriodicas) {
        Optional<ItemManutencaoRotinasPessoas> optional = listManutencao.stream().filter(
                i -> isEquals(i.getVeiculo(), veiculo) && isEquals(i.getRotina(), rotinaPeriodicas)
        ).findFirst();
        return !optional.isPresent();
    }

    /**
     * Adds one item per collaborator, using the collaborator's person and function directly, so no
     * service lookup is needed.
     */
    private void processaManutencaoFuncao(ExamePeriodo rotinaPeriodicas, List<Colaborador> listFuncao, List<ItemManutencaoRotinasPessoas> listManutencao) {
        // Does nothing for a list that TMethods.isWithData rejects.
        if (TMethods.isWithData(listFuncao)) {
            for (Colaborador c : listFuncao) {
                // Items are appended inside the loop, so a person listed twice in listFuncao gets
                // only the first item.
                if (verificarExistePessoa(listManutencao, c.getPessoa(), rotinaPeriodicas)) {
                    ItemManutencaoRotinasPessoas i = new ItemManutencaoRotinasPessoas();
                    i.setPessoa(c.getPessoa());
                    i.setFuncao(c.getFuncao());
                    i.setRotina(rotinaPeriodicas);
                    i.setQtdOcorrenciaRealizada(1L);
                    if (rotinaPeriodicas != null && rotinaPeriodicas.getClassificacao() != null) {
                        i.setPossuiInformacaoAdicional(rotinaPeriodicas.getClassificacao().getPossuiInformacaoAdicional());
                    }
                    listManutencao.add(i);
                }
            }
        }
    }

    /**
     * For loose people, the function is fetched through the service. If no collaborator is found,
     * the item has no function.
     */
    private void processaManutencaoPessoa(ExamePeriodo rotinaPeriodicas, List<Pessoa> listPessoa, List<ItemManutencaoRotinasPessoas> listManutencao) {
        if (TMethods.isWithData(listPessoa)) {
            for (Pessoa p : listPessoa) {
                if (verificarExistePessoa(listManutencao, p, rotinaPeriodicas)) {
                    ItemManutencaoRotinasPessoas i = new ItemManutencaoRotinasPessoas();
                    i.setPessoa(p);
                    Colaborador c = serviceColaborador.getColaboradorByPessoa(p);
                    if (c != null) {
                        i.setFuncao(c.getFuncao());
                    }
                    i.setRotina(rotinaPeriodicas);
                    i.setQtdOcorrenciaRealizada(1L);
                    if (rotinaPeriodicas != null && rotinaPeriodicas.getClassificacao() != null) {
                        i.setPossuiInformacaoAdicional(rotinaPeriodicas.getClassificacao().getPossuiInformacaoAdicional());
                    }
                    listManutencao.add(i);
                }
            }
        }
    }

    /**
     * Vehicle items carry no person or function.
     */
    private void processaManutencaoVeiculo(ExamePeriodo rotinaPeriodicas, List<Veiculo> listVeiculo, List<ItemManutencaoRotinasPessoas> listManutencao) {
        if (TMethods.isWithData(listVeiculo)) {
            for (Veiculo v : listVeiculo) {
                if (verificarExisteVeiculo(listManutencao, v, rotinaPeriodicas)) {
                    ItemManutencaoRotinasPessoas i = new ItemManutencaoRotinasPessoas();
                    i.setVeiculo(v);
                    i.setRotina(rotinaPeriodicas);
                    i.setQtdOcorrenciaRealizada(1L);
                    if (rotinaPeriodicas != null && rotinaPeriodicas.getClassificacao() != null) {
                        i.setPossuiInformacaoAdicional(rotinaPeriodicas.getClassificacao().getPossuiInformacaoAdicional());
                    }
                    listManutencao.add(i);
                }
            }
        }
    }

    /**
     * Renews overdue items. Both the person check and the vehicle check must find nothing before a
     * follow-up item is added.
     */
    private void processaManutencaoFuncaoPessoaVeiculoVencida(ExamePeriodo rotinaPeriodicas, List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida, List<ItemManutencaoRotinasPessoas> listManutencao) {
        if (TMethods.isWithData(listFuncaoPessoaVeiculoVencida)) {
            for (ItemManutencaoRotinasPessoas m : listFuncaoPessoaVeiculoVencida) {
                if (verificarExistePessoa(listManutencao, m.getPessoa(), rotinaPeriodicas)
                        && verificarExisteVeiculo(listManutencao, m.getVeiculo(), rotinaPeriodicas)) {
                    ItemManutencaoRotinasPessoas i = new ItemManutencaoRotinasPessoas();
                    i.setPessoa(m.getPessoa());
                    if (i.getPessoa() != null) {
                        Colaborador c = serviceColaborador.getColaboradorByPessoa(i.getPessoa());
                        if (c != null) {
                            i.setFuncao(c.getFuncao());
                        }
                    }
                    i.setVeiculo(m.getVeiculo());
                    i.setRotina(rotinaPeriodicas);
                    // Counts on from the overdue item and keeps a link to it. For example, an item
                    // at occurrence 2 is renewed as occurrence 3.
                    i.setQtdOcorrenciaRealizada(m.getQtdOcorrenciaRealizada() + 1L);
                    i.setItemAnterior(m);
                    if (rotinaPeriodicas != null && rotinaPeriodicas.getClassificacao() != null) {
                        i.setPossuiInformacaoAdicional(rotinaPeriodicas.getClassificacao().getPossuiInformacaoAdicional());
                    }
                    listManutencao.add(i);
                }
            }
        }
    }


    /**
     * Returns nothing; results go into listManutencao, which must be mutable. The stage order
     * matters. For example, a person in both listFuncao and listPessoa gets a single item with
     * count 1 from the first stage, and an overdue item for that person and routine is then
     * skipped.
     */
    public void getItensManutencao(List<Colaborador> listFuncao, List<Pessoa> listPessoa, List<Veiculo> listVeiculo, List<ItemManutencaoRotinasPessoas> listFuncaoPessoaVeiculoVencida, List<ItemManutencaoRotinasPessoas> listManutencao, ExamePeriodo rotinaPeriodicas) {
        processaManutencaoFuncao(rotinaPeriodicas, listFuncao, listManutencao);
        processaManutencaoPessoa(rotinaPeriodicas, listPessoa, listManutencao);
        processaManutencaoVeiculo(rotinaPeriodicas, listVeiculo, listManutencao);
        processaManutencaoFuncaoPessoaVeiculoVencida(rotinaPeriodicas, listFuncaoPessoaVeiculoVencida, listManutencao);
    }
}
