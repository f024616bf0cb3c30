/*
 * Ensures a ReinfR2060 record has an inclusion pre-event of event type R2060 for each of the two
 * identification environments, looked up by codes "2" and "1", within the caller's company group.
 * gerarPreEventoReinfR2060 works out which are missing from the record's existing pre-events, and
 * createNewPreEvento builds each new one. Each new pre-event is saved right away through the
 * shared DAO.
 */
package com.fenrevio.basementorservice.service.impl.reinfpreevento;

import com.fenrevio.basementor.constants.enums.reinf.EnumConstTipoEventoReinf;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfFormaGerEvento;
import com.fenrevio.basementor.constants.enums.reinf.EnumReinfTipoEvento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ReinfIdentificacaoAmbiente;
import com.fenrevio.basementor.model.vo.ReinfPreEvento;
import com.fenrevio.basementor.model.vo.ReinfR2060;
import com.fenrevio.basementor.model.vo.TipoEventoReinf;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoReinfIdentificacaoAmbienteImpl;
import com.fenrevio.basementorservice.dao.impl.DaoReinfPreEventoImpl;
import com.fenrevio.basementorservice.dao.impl.DaoTipoEventoReinfImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;

import java.util.Date;

public class AuxGeracaoPreEventoReinfR2060 {

    /**
     * The DAOs are fetched once from the Spring context when the class is initialised.
     */
    private static DaoReinfPreEventoImpl daoReinfPreEvento = ConfApplicationContext.getBean(DaoReinfPreEventoImpl.class);
    private static DaoReinfIdentificacaoAmbienteImpl daoReinfIdentificacaoAmbiente = ConfApplicationContext.getBean(DaoReinfIdentificacaoAmbienteImpl.class);
    private static DaoTipoEventoReinfImpl daoTipoEventoReinf = ConfApplicationContext.getBean(DaoTipoEventoReinfImpl.class);

    public static Object gerarPreEventoReinfR2060(ReinfR2060 vo, Usuario usuario, Empresa empresa) {
        ReinfPreEvento preEvento;
        // An empty list yields both records, code "2" first, both dated with the record's period.
        if (vo.getPreEventosReinf().isEmpty()) {
            preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodo());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodo());
            preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
            preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
        } else {
            boolean achou = false;
            boolean achouRestrito = false;
            for (ReinfPreEvento esocReinf : vo.getPreEventosReinf()) {
                // achou and achouRestrito track codes 1 and 2 only among pre-events whose company
                // has the same grupoEmpresa as the argument; records of other groups are ignored.
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 1)) {
                    achou = true;
                }
                if (esocReinf.getEmpresa().getGrupoEmpresa().equals(empresa.getGrupoEmpresa()) && esocReinf.getTipoAmbiente().getCodigo().equals((short) 2)) {
                    achouRestrito = true;
                }
            }

            // Missing environments are filled one by one. If only the code-1 record exists for
            // this group, just the code-2 one is created, and if both are present nothing is
            // saved.
            if (!achouRestrito) {
                preEvento = createNewPreEvento(vo, usuario, empresa, "2", vo.getPeriodo());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
            if (!achou) {
                preEvento = createNewPreEvento(vo, usuario, empresa, "1", vo.getPeriodo());
                preEvento.setTipoEvento(EnumReinfTipoEvento.TIPO_EVENTO_INCLUSAO.value);
                preEvento = daoReinfPreEvento.saveOrUpdate(preEvento);
            }
        }
        // The input record is returned as it was given.
        return vo;
    }

    /**
     * Builds an unsaved, open-ended, automatic pre-event that uses the R2060 record's own company,
     * with the period passed in as both its registration and validity-start date.
     */
    private static ReinfPreEvento createNewPreEvento(ReinfR2060 vo, Usuario usuario, Empresa empresa, String tipoProducao, Date dataCadastro) {
        ReinfPreEvento pre = new ReinfPreEvento();
        pre.setDataCadastro(dataCadastro);
        pre.setDataFimVal(null);
        pre.setTipoAmbiente(getTipoAmbiente(tipoProducao));
        pre.setDataInicioValidade(pre.getDataCadastro());
        pre.setDesativarEnvio((short) 0);
        pre.setEmpresa(vo.getEmpresa());
        pre.setFormaGeracao(EnumReinfFormaGerEvento.TIPO_EVENTO_AUTOMATICO.value);
        pre.setUsuario(usuario);
        pre.setR2060(vo);
        // The event type is read from the database by the R2060 enum id on every build.
        pre.setTipoEventoReinf(getTipoEventoReinf(EnumConstTipoEventoReinf.R2060.getEnumId()));
        return pre;
    }

    private static ReinfIdentificacaoAmbiente getTipoAmbiente(String tipoProducao) {
        return daoReinfIdentificacaoAmbiente.findByCodigo(tipoProducao);
    }

    private static TipoEventoReinf getTipoEventoReinf(String codigo) {
        return daoTipoEventoReinf.findByCodigo(codigo);
    }
}
