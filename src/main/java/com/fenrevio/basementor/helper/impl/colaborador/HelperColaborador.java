package com.fenrevio.basementor.helper.impl.colaborador;

import com.fenrevio.basementor.helper.AbstractHelperVO;
import com.fenrevio.basementor.model.vo.Colaborador;
import com.fenrevio.basementor.model.vo.ColaboradorDependente;
import com.fenrevio.basementor.model.vo.PreCadastroColaborador;
import com.fenrevio.basementor.model.vo.PreCadastroColaboradorDependente;
import com.fenrevio.basementortools.tools.methods.TMethods;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import org.springframework.stereotype.Component;

/**
 * Employee helper: selects the dependents of an employee that count for each purpose (IRRF
 * deduction, salário-família, alimony, health plan) at a given date, and fills an employee from a
 * pre-registration.
 * <p>
 * build returns a new helper bound to the employee, so the bean itself keeps no state between
 * callers.
 */
@Component
public class HelperColaborador implements AbstractHelperVO<Colaborador> {

    /**
     * Salário-família is paid for children up to this age (14 years), or of any age when disabled.
     */
    private static final int IDADE_LIMITE_SALARIO_FAMILIA = 14;

    private Colaborador colaborador;

    public HelperColaborador() {
    }

    @Override
    public Colaborador get() {
        return colaborador;
    }

    @Override
    public HelperColaborador build(Colaborador colaborador) {
        HelperColaborador helper = new HelperColaborador();
        helper.colaborador = colaborador;
        return helper;
    }

    /**
     * Dependents registered as IRRF dependents. The date is the reference date of the
     * calculation; the registration flag is what decides.
     */
    public List<ColaboradorDependente> getDependentesIRRF(Date data) {
        return filtrar(getDependentes(), d -> TMethods.isAffirmative(d.getDependenteIrrf()));
    }

    /**
     * Dependents registered for salário-família that, at the date, are under 14 years old or are
     * disabled. A dependent with no birth date only counts when disabled.
     */
    public List<ColaboradorDependente> getDependentesSalFam(Date data) {
        return filtrar(getDependentes(), d -> TMethods.isAffirmative(d.getDependenteSalarioFamilia())
                && (TMethods.isAffirmative(d.getDependenteIncapacitado()) || idadeAbaixo(d.getDataNascimento(), data, IDADE_LIMITE_SALARIO_FAMILIA)));
    }

    /**
     * Dependents of the built employee that receive alimony.
     */
    public List<ColaboradorDependente> getDependentesPensao(Date data) {
        return getDependentesPensao(getDependentes(), data);
    }

    /**
     * Dependents of the built employee covered by the health plan at the date.
     */
    public List<ColaboradorDependente> getDependentesPlanoSaude(Date data) {
        return getDependentesPlanoSaude(getDependentes(), data);
    }

    /**
     * The dependents of the list that receive alimony (pensão alimentícia).
     */
    public List<ColaboradorDependente> getDependentesPensao(List<ColaboradorDependente> dependentes, Date data) {
        return filtrar(dependentes, d -> TMethods.isAffirmative(d.getDependentePensao()));
    }

    /**
     * The dependents of the list that hold a health-plan card still in force at the date: the card
     * has no write-off date, or it is written off after the date.
     */
    public List<ColaboradorDependente> getDependentesPlanoSaude(List<ColaboradorDependente> dependentes, Date data) {
        return filtrar(dependentes, d -> d.getDadosDepPlanoSaude() != null
                && (d.getDadosDepPlanoSaude().getDataBaixa() == null || data == null || d.getDadosDepPlanoSaude().getDataBaixa().after(data)));
    }

    /**
     * Fills the employee with what the pre-registration brings: each dependent of the
     * pre-registration becomes a dependent of the employee (the ones the employee already has with
     * the same CPF are kept as they are). Returns the employee.
     */
    public Colaborador getBuscarPreCadastro(PreCadastroColaborador preCadastro, Colaborador colaborador) {
        if (preCadastro == null || colaborador == null || !TMethods.isWithData(preCadastro.getDependentes())) {
            return colaborador;
        }
        if (colaborador.getDependentes() == null) {
            colaborador.setDependentes(new ArrayList<>());
        }
        for (PreCadastroColaboradorDependente pre : preCadastro.getDependentes()) {
            boolean existe = colaborador.getDependentes().stream()
                    .anyMatch(d -> TMethods.isStrWithData(pre.getCpf()) && TMethods.isEquals(d.getCpf(), pre.getCpf()));
            if (existe) {
                continue;
            }
            ColaboradorDependente dep = new ColaboradorDependente();
            dep.setColaborador(colaborador);
            dep.setNomeDependente(pre.getNomeDependente());
            dep.setCpf(pre.getCpf());
            dep.setDataNascimento(pre.getDataNascimento());
            dep.setSexo(pre.getSexo());
            dep.setTipoDependente(pre.getTipoDependente());
            dep.setDependenteIncapacitado(pre.getDependenteIncapacitado());
            colaborador.getDependentes().add(dep);
        }
        return colaborador;
    }

    private List<ColaboradorDependente> getDependentes() {
        return colaborador == null || colaborador.getDependentes() == null ? Collections.emptyList() : colaborador.getDependentes();
    }

    private static List<ColaboradorDependente> filtrar(List<ColaboradorDependente> dependentes, Predicate<ColaboradorDependente> regra) {
        if (dependentes == null) {
            return new ArrayList<>();
        }
        return dependentes.stream().filter(regra).collect(Collectors.toList());
    }

    /**
     * True when a person born on nascimento is younger than the given age at the date (today when
     * no date is given).
     */
    private static boolean idadeAbaixo(Date nascimento, Date data, int idade) {
        if (nascimento == null) {
            return false;
        }
        LocalDate nasc = toLocalDate(nascimento);
        LocalDate ref = data == null ? LocalDate.now() : toLocalDate(data);
        return Period.between(nasc, ref).getYears() < idade;
    }

    private static LocalDate toLocalDate(Date date) {
        return date instanceof java.sql.Date ? ((java.sql.Date) date).toLocalDate() : date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
