package com.evronex.scene.mapper;

import com.baomidou.mybatisplus.core.mapper.BaseMapper;
import com.evronex.scene.entity.Company;

import org.apache.ibatis.annotations.Mapper;

/**
 * <p>
 * 企业表 Mapper 接口
 * </p>
 *
 */
@Mapper
public interface ICompanyMapper extends BaseMapper<Company> {

}
