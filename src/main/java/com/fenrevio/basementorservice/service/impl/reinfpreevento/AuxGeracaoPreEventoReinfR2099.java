/*
 * Ensures a ReinfR2099 has an automatically generated inclusion pre-event for each of the
 * identification ambiente codes "1" and "2", saving only the ones that are missing.
 * gerarPreEventoReinfR2099 decides which codes are missing, and createNewPreEvento builds each
 * record. The two lookup helpers resolve the ambiente and the event type by code. The event type
 * is R2098 when the period is marked closed and R2099 otherwise. The three DAOs are static and
 * shared by every call.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2099;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR2099 {

    /**
     * All three DAOs are fetched from ConfApplicationContext once, when the class is initialized,
     * so the Spring context must be ready before this class is first used.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    /**
     * Returns the same vo it was given; this code saves the new pre-events but does not add them
     * to vo.getPreEventosReinf(). The empresa argument is only used to match grupoEmpresa, while
     * the new records take their empresa from vo.
     */
    public static Object gerarPreEventoReinfR2099(ReinfR2099 vo, Usuario usuario, Empresa empresa) {
        // With no pre-events at all, both codes are created, code "2" first and then "1".
        if (vo.getPreEventosReinf().isEmpty()) {
            ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodo());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodo());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        } else {
            boolean achou = false;
            boolean achouRestrito = false;
            // A pre-event counts only if its empresa is in the same grupoEmpresa as the given
            // empresa. For example, an existing code 1 event in this group and a code 2 event in
            // another group leave achou true and achouRestrito false, so only a code "2" record is
            // saved.
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }
            if (!achouRestrito) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodo());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                ReinfPreEvento preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodo());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        return vo;
    }

    /**
     * dataCadastro is filled with the date passed in (the period), not the current time. Validity
     * starts on that same date and has no end date.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2099 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR2099(vo);
        // A null periodoFechado or a value of 0 selects R2099; any other value selects R2098.
        if (vo.getPeriodoFechado() != null && !vo.getPeriodoFechado().equals((short) 0)) {
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2098.getEnumId()));
        } else {
            pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2099.getEnumId()));
        }
        return pre;
    }

    /**
     * Each lookup queries the DAO on every call, so creating both pre-events costs four lookups.
     */
    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
