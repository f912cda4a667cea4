-- Tables of the scene service (MariaDB)

CREATE TABLE IF NOT EXISTS `t_camera` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `child_name` varchar(255) DEFAULT NULL,
  `activated_time` datetime DEFAULT NULL,
  `child_password` varchar(255) DEFAULT NULL,
  `sn_code` varchar(255) DEFAULT NULL,
  `wifi_name` varchar(255) DEFAULT NULL,
  `wifi_password` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_camera_detail` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `balance` varchar(255) DEFAULT NULL,
  `user_id` bigint DEFAULT NULL,
  `own` int DEFAULT NULL,
  `order_sn` varchar(255) DEFAULT NULL,
  `country` int DEFAULT NULL,
  `agency` varchar(255) DEFAULT NULL,
  `type` int DEFAULT NULL,
  `total_space` bigint DEFAULT NULL,
  `used_space` bigint DEFAULT NULL,
  `camera_id` bigint DEFAULT NULL,
  `goods_id` bigint DEFAULT NULL,
  `company_id` bigint DEFAULT NULL,
  `agent_framework_id` bigint DEFAULT NULL,
  `cooperation_user` bigint DEFAULT NULL,
  `address` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `user_camera_version` varchar(255) DEFAULT NULL,
  `app_version` varchar(255) DEFAULT NULL,
  `last_request_time` datetime DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_company` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `company_name` varchar(255) DEFAULT NULL,
  `top_logo` varchar(255) DEFAULT NULL,
  `floor_logo` varchar(255) DEFAULT NULL,
  `marker_logo` varchar(255) DEFAULT NULL,
  `qr_logo` varchar(255) DEFAULT NULL,
  `show_logo` int DEFAULT NULL,
  `camera_delete` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `calculate_flexibility` tinyint(1) DEFAULT NULL,
  `data_sync` varchar(255) DEFAULT NULL,
  `company_desc` text DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_download_tour_video` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `state` int DEFAULT 0,
  `reason` text DEFAULT NULL,
  `file_name` varchar(255) DEFAULT NULL,
  `local_path` varchar(255) DEFAULT NULL,
  `download_path` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_folder_scene` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_id` bigint DEFAULT NULL,
  `type` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `create_by` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_by` varchar(255) DEFAULT NULL,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `remark` text DEFAULT NULL,
  `deleted` varchar(255) DEFAULT NULL,
  `scene_code` varchar(255) DEFAULT NULL,
  `path` varchar(255) DEFAULT NULL,
  `status` int DEFAULT 0,
  `recount` int DEFAULT NULL,
  `title` varchar(255) DEFAULT NULL,
  `child_name` varchar(255) DEFAULT NULL,
  `sn_code` varchar(255) DEFAULT NULL,
  `shoot_time` datetime DEFAULT NULL,
  `web_site` varchar(255) DEFAULT NULL,
  `user_Id` int DEFAULT NULL,
  `user_name` varchar(255) DEFAULT NULL,
  `init_pic` varchar(255) DEFAULT NULL,
  `password` varchar(255) DEFAULT NULL,
  `is_open` int DEFAULT NULL,
  `disable_floor_pan` int DEFAULT NULL,
  `floor_pan_type` varchar(255) DEFAULT NULL,
  `las_url` varchar(255) DEFAULT NULL,
  `show_mode` int DEFAULT NULL,
  `view_count` int DEFAULT NULL,
  `cooperation_user_id` int DEFAULT NULL,
  `cooperation_user_name` varchar(255) DEFAULT NULL,
  `dataset_id` varchar(255) DEFAULT NULL,
  `upload_count` int DEFAULT NULL,
  `ply_url` varchar(255) DEFAULT NULL,
  `unicode` varchar(255) DEFAULT NULL,
  `obj_url` varchar(255) DEFAULT NULL,
  `build_obj_status` int DEFAULT 0,
  `delete_flag` datetime DEFAULT NULL,
  `is_copy` int DEFAULT NULL,
  `copy_time` datetime DEFAULT NULL,
  `scene_version` varchar(255) DEFAULT NULL,
  `offline_ver` int DEFAULT 0,
  `offline_url` varchar(255) DEFAULT NULL,
  `offline_status` int DEFAULT 0,
  `mapping` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_asyn_oper_log` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `oper_type` varchar(255) DEFAULT NULL,
  `module` varchar(255) DEFAULT NULL,
  `func` varchar(255) DEFAULT NULL,
  `version` int DEFAULT 0,
  `state` int DEFAULT 0,
  `url` varchar(255) DEFAULT NULL,
  `pop` int DEFAULT 1,
  `ext_data` text DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_clean_orig` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `type` int DEFAULT NULL,
  `state` int DEFAULT 0,
  `reason` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_cold_storage` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `state` int DEFAULT 0,
  `cold_bucket` varchar(255) DEFAULT NULL,
  `bucket` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_cold_storage_log` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `path` varchar(255) DEFAULT NULL,
  `type` int DEFAULT NULL,
  `state` int DEFAULT 0,
  `reason` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_cooperation` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_num` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_data_download` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_num` varchar(255) DEFAULT NULL,
  `file_md5` varchar(255) DEFAULT NULL,
  `download_path` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_del_log` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `user_id` bigint DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_download_log` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `user_id` bigint DEFAULT NULL,
  `scene_num` varchar(255) DEFAULT NULL,
  `scene_version` int DEFAULT 0,
  `download_url` varchar(255) DEFAULT NULL,
  `status` int DEFAULT 0,
  `sys_version` varchar(255) DEFAULT NULL,
  `lang` varchar(255) DEFAULT NULL,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_dynamic_panel` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `sid` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_edit_controls` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `edit_info_id` bigint DEFAULT NULL,
  `show_map` int DEFAULT NULL,
  `show_lock` int DEFAULT NULL,
  `show_title` int DEFAULT NULL,
  `show_panorama` int DEFAULT NULL,
  `show_dollhouse` int DEFAULT NULL,
  `show_floorplan` int DEFAULT NULL,
  `show_VR` int DEFAULT NULL,
  `show_tour` int DEFAULT NULL,
  `show_rule` int DEFAULT NULL,
  `show_scale` int DEFAULT NULL,
  `show_share` int DEFAULT NULL,
  `show_tagshare` int DEFAULT NULL,
  `show_capture` int DEFAULT NULL,
  `show_tag_title` int DEFAULT NULL,
  `show_billboard_title` int DEFAULT NULL,
  `show_camera_title` int DEFAULT NULL,
  `show_link_title` int DEFAULT NULL,
  `show_draw_title` int DEFAULT NULL,
  `show_all_model` int DEFAULT NULL,
  `show_surveil_scope` int DEFAULT NULL,
  `show_texture` int DEFAULT NULL,
  `show_panos` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_edit_info` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_plus_id` bigint DEFAULT NULL,
  `scene_pro_id` bigint DEFAULT NULL,
  `title` varchar(255) DEFAULT NULL,
  `description` text DEFAULT NULL,
  `scene_password` varchar(255) DEFAULT NULL,
  `floor_logo` varchar(255) DEFAULT NULL,
  `floor_logo_size` int DEFAULT NULL,
  `floor_logo_file` varchar(255) DEFAULT NULL,
  `music` varchar(255) DEFAULT NULL,
  `music_file` varchar(255) DEFAULT NULL,
  `loading_logo` varchar(255) DEFAULT NULL,
  `loading_logo_file` varchar(255) DEFAULT NULL,
  `entry` text DEFAULT NULL,
  `floor_plan_upload` text DEFAULT NULL,
  `floor_plan_user` tinyint DEFAULT 0,
  `tags` tinyint DEFAULT 0,
  `is_upload_obj` tinyint DEFAULT 0,
  `box_models` text DEFAULT NULL,
  `box_photos` text DEFAULT NULL,
  `box_videos` text DEFAULT NULL,
  `version` int DEFAULT 0,
  `img_version` int DEFAULT 0,
  `link_version` int DEFAULT 0,
  `floor_edit_ver` int DEFAULT 0,
  `floor_publish_ver` int DEFAULT 0,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_edit_info_ext` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_plus_id` bigint DEFAULT NULL,
  `scene_pro_id` bigint DEFAULT NULL,
  `edit_info_id` bigint DEFAULT NULL,
  `sns_info` text DEFAULT NULL,
  `started` text DEFAULT NULL,
  `floor_logo_type` int DEFAULT NULL,
  `floor_plan_angle` float DEFAULT NULL,
  `floor_plan_compass` float DEFAULT NULL,
  `filters` int DEFAULT 0,
  `surveillances` int NOT NULL DEFAULT 0,
  `mosaic` int DEFAULT 0,
  `billboards` int DEFAULT 0,
  `links` int DEFAULT 0,
  `tours` int DEFAULT 0,
  `cut_model` int DEFAULT 0,
  `scene_draw` int DEFAULT 0,
  `share_logo_img` varchar(255) DEFAULT NULL,
  `water_mark` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_mark_shape` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `image_path` varchar(255) DEFAULT NULL,
  `shapes` longtext DEFAULT NULL,
  `re_train` int DEFAULT 0,
  `to_train` int DEFAULT 0,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_plus` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `user_id` bigint DEFAULT NULL,
  `camera_id` bigint DEFAULT NULL,
  `title` varchar(255) DEFAULT NULL,
  `description` text DEFAULT NULL,
  `scene_status` int DEFAULT 0,
  `scene_source` int DEFAULT NULL,
  `pay_status` int DEFAULT 0,
  `scene_type` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_plus_ext` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `plus_id` bigint DEFAULT NULL,
  `data_source` varchar(255) DEFAULT NULL,
  `scene_scheme` int DEFAULT NULL,
  `scene_resolution` varchar(255) DEFAULT NULL,
  `scene_from` varchar(255) DEFAULT NULL,
  `model_kind` varchar(255) DEFAULT NULL,
  `scene_kind` varchar(255) DEFAULT NULL,
  `yun_file_bucket` varchar(255) DEFAULT NULL,
  `algorithm_time` datetime DEFAULT NULL,
  `videos` text DEFAULT NULL,
  `orientation` varchar(255) DEFAULT NULL,
  `thumb` varchar(255) DEFAULT NULL,
  `view_count` int DEFAULT 0,
  `space` bigint DEFAULT NULL,
  `build_type` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_pro` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_name` varchar(255) DEFAULT NULL,
  `scene_dec` text DEFAULT NULL,
  `web_site` varchar(255) DEFAULT NULL,
  `thumb` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `status` int DEFAULT 0,
  `data_source` varchar(255) DEFAULT NULL,
  `user_id` bigint DEFAULT NULL,
  `pay_status` int DEFAULT 0,
  `camera_id` bigint DEFAULT NULL,
  `phone_id` varchar(255) DEFAULT NULL,
  `scene_logo` varchar(255) DEFAULT NULL,
  `num` varchar(255) DEFAULT NULL,
  `scene_type` int DEFAULT NULL,
  `recommend` int DEFAULT NULL,
  `view_count` int DEFAULT NULL,
  `shoot_count` int DEFAULT NULL,
  `files_name` varchar(255) DEFAULT NULL,
  `videos` text DEFAULT NULL,
  `gps` text DEFAULT NULL,
  `scene_scheme` int DEFAULT NULL,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `algorithm` varchar(255) DEFAULT NULL,
  `ecs` varchar(255) DEFAULT NULL,
  `space` bigint DEFAULT NULL,
  `firmware_version` varchar(255) DEFAULT NULL,
  `build_type` varchar(255) DEFAULT NULL,
  `compute_time` bigint DEFAULT NULL,
  `scene_source` int DEFAULT NULL,
  `vrnum` varchar(255) DEFAULT NULL,
  `unicode` varchar(255) DEFAULT NULL,
  `mosaics` text DEFAULT NULL,
  `is_upgrade` int DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_pro_edit` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `pro_id` bigint DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `scene_key` varchar(255) DEFAULT NULL,
  `need_key` int DEFAULT NULL,
  `version` int DEFAULT 0,
  `thumb_status` int DEFAULT 0,
  `marker_logo` varchar(255) DEFAULT NULL,
  `floor_logo` varchar(255) DEFAULT NULL,
  `floor_logo_size` int DEFAULT NULL,
  `hots_ids` text DEFAULT NULL,
  `entry` text DEFAULT NULL,
  `bg_music` varchar(255) DEFAULT NULL,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `screencap_voice_src` varchar(255) DEFAULT NULL,
  `screencap_voice_sound` varchar(255) DEFAULT NULL,
  `screencap_voice_soundsync` varchar(255) DEFAULT NULL,
  `screencap_voice_type` varchar(255) DEFAULT NULL,
  `play_data` text DEFAULT NULL,
  `floor_edit_ver` int DEFAULT 0,
  `floor_publish_ver` int DEFAULT 0,
  `screencap_thumb` varchar(255) DEFAULT NULL,
  `share_logo` varchar(255) DEFAULT NULL,
  `map_visi` int DEFAULT NULL,
  `tour_visi` int DEFAULT NULL,
  `vr_visi` int DEFAULT NULL,
  `ruler_visi` int DEFAULT NULL,
  `cad_img_visi` int DEFAULT NULL,
  `floor_plan_png` varchar(255) DEFAULT NULL,
  `cad_info` text DEFAULT NULL,
  `pano_visi` int DEFAULT NULL,
  `m2d_visi` int DEFAULT NULL,
  `m3d_visi` int DEFAULT NULL,
  `measure_visi` int DEFAULT NULL,
  `link_scene` text DEFAULT NULL,
  `overlay` text DEFAULT NULL,
  `show_logo_bottom` tinyint(1) DEFAULT NULL,
  `images_version` int DEFAULT 0,
  `bg_music_name` varchar(255) DEFAULT NULL,
  `jump_scene` tinyint(1) DEFAULT NULL,
  `floor_plan_angle` varchar(255) DEFAULT NULL,
  `download_num` int DEFAULT NULL,
  `videos_user` text DEFAULT NULL,
  `vr_num` varchar(255) DEFAULT NULL,
  `vr_thumb` varchar(255) DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_repair_log` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `state` int DEFAULT 0,
  `reason` varchar(255) DEFAULT NULL,
  `consum_time` bigint DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_resource` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `key_word` varchar(255) DEFAULT NULL,
  `version` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_resource_cooperation` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `scene_resource_id` bigint DEFAULT NULL,
  `scene_cooperation_id` bigint DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_scene_upload` (
  `id` int NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `file_path` varchar(255) DEFAULT NULL,
  `biz_type` varchar(255) DEFAULT NULL,
  `upload_user` bigint DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_surveillance` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `num` varchar(255) DEFAULT NULL,
  `name` varchar(255) DEFAULT NULL,
  `sid` varchar(255) DEFAULT NULL,
  `pano_id` varchar(255) DEFAULT NULL,
  `data` text DEFAULT NULL,
  `play_url` varchar(255) DEFAULT NULL,
  `url_type` int DEFAULT NULL,
  `file_name` varchar(255) DEFAULT NULL,
  `poster` varchar(255) DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `head` varchar(255) DEFAULT NULL,
  `password` varchar(255) DEFAULT NULL,
  `email` varchar(255) DEFAULT NULL,
  `register_time` datetime DEFAULT NULL,
  `user_name` varchar(255) DEFAULT NULL,
  `nick_name` varchar(255) DEFAULT NULL,
  `status` int DEFAULT 0,
  `is_notice` int DEFAULT NULL,
  `organization_name` varchar(255) DEFAULT NULL,
  `main_page` varchar(255) DEFAULT NULL,
  `country` varchar(255) DEFAULT NULL,
  `province` varchar(255) DEFAULT NULL,
  `city` varchar(255) DEFAULT NULL,
  `download_num_total` int DEFAULT NULL,
  `download_num` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS `t_user_increment` (
  `id` bigint NOT NULL AUTO_INCREMENT,
  `key_word` varchar(255) DEFAULT NULL,
  `user_id` bigint DEFAULT NULL,
  `camera_id` bigint DEFAULT NULL,
  `increment_type_id` int DEFAULT NULL,
  `increment_end_time` datetime DEFAULT NULL,
  `is_expired` int DEFAULT NULL,
  `create_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `rec_status` char(1) NOT NULL DEFAULT 'A',
  `update_time` datetime DEFAULT CURRENT_TIMESTAMP,
  `order_sn` varchar(255) DEFAULT NULL,
  `increment_start_time` datetime DEFAULT NULL,
  `download_num` int DEFAULT NULL,
  PRIMARY KEY (`id`)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;
