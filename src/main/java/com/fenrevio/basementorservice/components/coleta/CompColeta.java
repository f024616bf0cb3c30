/*
 * Builds Coleta readings for an equipment's control point from several sources: a service-order
 * closing entry, consumption data, collected asset data, a parent reading, or just an equipment
 * and control-point type. Each builder goes through the four-argument getColeta, which resets a
 * new or reused Coleta to defaults. The caller then overwrites its date and value. Two further
 * methods pick the readings tied to an equipment and its child equipment, and generate the
 * readings for an equipment from its control-point types.
 */
package com.fenrevio.basementorservice.components.coleta;

import com.fenrevio.basementor.model.vo.Coleta;
import com.fenrevio.basementor.model.vo.ColetaDadosAtivo;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Equipamento;
import com.fenrevio.basementor.model.vo.FechamOrdemServicoColeta;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.RelacaoEquipamento;
import com.fenrevio.basementor.model.vo.TipoPontoControle;
import com.fenrevio.basementor.model.vo.TipoPontoControleAtivo;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementortools.tools.date.TDate;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/*
 * DESC: Auxiliar criação Coletas
 */
@Component
public class CompColeta {

    /**
     * Equipment comes from the service order and company from the closing. The new Coleta is also
     * set back on f, so f holds the same object that is returned.
     */
    public Coleta getColeta(FechamentoOrdemServico fechamento, FechamOrdemServicoColeta f) {
        Coleta c = getColeta(fechamento.getOrdemServico().getEquipamento(), f.getTipoPontoControle(), fechamento.getEmpresa());
        c.setDataHoraColeta(f.getDataHoraColeta());
        c.setValorColeta(f.getValorColeta());
        f.setColeta(c);
        return c;
    }

    public Coleta getColeta(Equipamento ativoPrincipal, TipoPontoControle tipoPontoControle, Empresa empresa){
        return getColeta(null, ativoPrincipal, tipoPontoControle, empresa);
    }

    /**
     * The passed Coleta is reused when not null, otherwise a new one is created. Either way the
     * identifier is cleared and every field below is overwritten, including coletaAnterior reset
     * to null and valorAcumulado to 0.
     */
    public Coleta getColeta(Coleta coleta, Equipamento ativoPrincipal, TipoPontoControle tipoPontoControle, Empresa empresa) {
        Coleta newColeta = coleta;
        if (newColeta == null) {
            newColeta = new Coleta();
        }
        newColeta.setIdentificador(null);
        newColeta.setDataCadastro(new Date());
        newColeta.setTipoPontoControle(tipoPontoControle);
        newColeta.setColetaAnterior(null);
        newColeta.setValorAcumulado(0);
        newColeta.setAtivo(ativoPrincipal);
        // ativoPrincipal must not be null: its identifier and name build the description, for
        // example 12 and Press give "Coleta ativo: 12-Press".
        newColeta.setDescricao("Coleta ativo: " + ativoPrincipal.getIdentificador() + "-" + ativoPrincipal.getNome());
        newColeta.setDataHoraColeta(ToolDate.toTimestamp(new Date()));
        newColeta.setEmpresa(empresa);
        newColeta.setValorColeta(0);
        return newColeta;
    }

    public Coleta getNovaColetaColetaPai(Coleta coletaPai, Equipamento ativo, TipoPontoControle tipoPontoControle, Empresa empresa){
        Coleta newColeta = getColeta(ativo, tipoPontoControle, empresa);
        // Without a parent the defaults from getColeta stand (current time, value 0, the given
        // empresa). With one, the parent's date, company and value replace them.
        if(coletaPai != null){
            newColeta.setDataHoraColeta(coletaPai.getDataHoraColeta());
            newColeta.setEmpresa(coletaPai.getEmpresa());
            newColeta.setValorColeta(coletaPai.getValorColeta());
        }
        return newColeta;
    }

    public Coleta getColeta(ConsumoAtivo vo, Empresa empresa) {
        Coleta c = getColeta(vo.getEquipamento(), vo.getTipoPontoControleColeta(), empresa);
        c.setDataHoraColeta(vo.getDataHoraColeta());
        c.setValorColeta(vo.getValorColeta());
        return c;
    }

    public Coleta getColeta(Coleta coleta, ColetaDadosAtivo col, TipoPontoControle tipoPontoControle) {
        // A null source gives null rather than a default Coleta, so callers must check the result.
        if(col == null){
            return null;
        }

        Coleta c = getColeta(coleta, col.getEquipamento(), tipoPontoControle, col.getEmpresa());
        c.setDataHoraColeta(TDate.toTimestamp(col.getDataHoraUltColeta()));
        // intValue drops any fraction of the collected value, so 12.9 is stored as 12.
        c.setValorColeta(col.getValorColetado().intValue());
        return c;
    }

    /**
     * Only the first Coleta whose asset equals ativo is considered. If that asset has child
     * relations, each Coleta in the list whose asset is one of those children is collected once,
     * and the first match is appended last. Otherwise the result is just that match. When nothing
     * matches, the result is an empty list.
     */
    public List<Coleta> checkExclusaoAtivoColeta(Equipamento ativo, List<Coleta> coletas){
        List<Coleta> coletasAtivo = coletas
                .stream()
                .filter(c -> c.getAtivo().equals(ativo))
                .collect(Collectors.toList());
        List<Coleta> grupo = new ArrayList<>();
        if(!coletasAtivo.isEmpty()){
            Coleta vo = coletasAtivo.get(0);
            if(vo.getAtivo().getAtivos() != null && !vo.getAtivo().getAtivos().isEmpty()){
                for(Coleta c : coletas){
                    if(vo.getAtivo().getAtivos().stream().anyMatch(r -> c.getAtivo().equals(r.getEquipamentoFilho())) && !grupo.contains(c)){
                        grupo.add(c);
                    }
                }
                grupo.add(vo);
            } else {
                grupo.add(vo);
            }
        }
        return grupo;
    }

    /**
     * With more than one control-point type, the equipment gets one Coleta with a null type. With
     * exactly one, that type must be active or ExceptionValidacaoDados E.ERP.1131.003 is thrown,
     * and it becomes the Coleta's type. With none, no Coleta is made for eq itself.
     */
    public List<Coleta> gerarColetas(Equipamento eq, Empresa empresa) throws ExceptionValidacaoDados {
        List<Coleta> coletas = new ArrayList();
        TipoPontoControle tipoPontoControle = null;
        TipoPontoControleAtivo tipoPontoControleAtivo = null;
        if ((eq.getTipoPontoControleAtivo() != null) && (eq.getTipoPontoControleAtivo().size() > 1)) {
            coletas.add(getColeta(eq, null, empresa));
        } else if ((eq.getTipoPontoControleAtivo() != null) && (!eq.getTipoPontoControleAtivo().isEmpty())) {
            tipoPontoControleAtivo = eq.getTipoPontoControleAtivo().get(0);
            if (!ToolMethods.isAffirmative(tipoPontoControleAtivo.getAtivo())) {
                throw new ExceptionValidacaoDados("E.ERP.1131.003", new Object[0]);
            }
            tipoPontoControle = tipoPontoControleAtivo.getTipoPontoControle();
            coletas.add(getColeta(eq, tipoPontoControle, empresa));
        }
        // A child is added only if its own type list contains tipoPontoControleAtivo. In the
        // multi-type and no-type cases that value is null. Each child's getTipoPontoControleAtivo
        // is dereferenced, so it must be non-null.
        if ((eq.getAtivos() != null) && (!eq.getAtivos().isEmpty())) {
            for (RelacaoEquipamento ativo : eq.getAtivos()) {
                if (ativo.getEquipamentoFilho() != null && ativo.getEquipamentoFilho().getTipoPontoControleAtivo().contains(tipoPontoControleAtivo)) {
                    coletas.add(getColeta(ativo.getEquipamentoFilho(), tipoPontoControle, empresa));
                }
            }
        }
        return coletas;
    }
}
